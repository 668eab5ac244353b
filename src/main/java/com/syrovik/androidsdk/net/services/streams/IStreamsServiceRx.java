/*
 * Reactive contract for stream operations that returns parsed StreamModel objects from creation,
 * Long values from the attach uploads and completion signals for bind and destroy. Unlike the raw
 * variant, it adds a create overload that uploads a video file, and a destroy method.
 */
package com.syrovik.androidsdk.net.services.streams;

import com.syrovik.androidsdk.net.models.videos.StreamModel;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.Map;

@SuppressWarnings("unused")
public interface IStreamsServiceRx {

    Single<StreamModel> create(String tokenOrKey);

    Single<StreamModel> create(String tokenOrKey, File videoFile, Map<String, String> argsMap);

    Observable<Long> attachImage(String tokenOrKey, String streamkey, File imageFile);

    Observable<Long> attachVideo(String tokenOrKey, String streamkey, File videoFile);

    Completable bind(String tokenOrKey, String streamkey, Map<String, String> parts, String uploadId);

    Completable destroy(String tokenOrKey, String streamToken);
}
