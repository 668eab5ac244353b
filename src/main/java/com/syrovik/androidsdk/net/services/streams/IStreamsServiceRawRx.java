/*
 * Reactive view of stream creation, attachment uploads and upload confirmation that gives raw
 * String results; the attach methods emit Long values through an Observable rather than a single
 * result.
 */
package com.syrovik.androidsdk.net.services.streams;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.Map;

@SuppressWarnings("unused")
public interface IStreamsServiceRawRx {

    Single<String> create(String tokenOrKey);

    Observable<Long> attachImage(String tokenOrKey, String streamkey, File imageFile);

    Observable<Long> attachVideo(String tokenOrKey, String streamkey, File videoFile);

    Completable bind(String tokenOrKey, String streamkey, Map<String, String> parts, String uploadId);
}
