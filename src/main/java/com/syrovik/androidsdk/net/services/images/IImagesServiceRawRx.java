/*
 * Reactive form of the image operations. Results arrive as plain strings wrapped in Singles, and
 * deletion is a Completable that only signals completion or error.
 */
package com.syrovik.androidsdk.net.services.images;

import com.syrovik.androidsdk.net.models.images.ImageDetails;

import java.io.File;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface IImagesServiceRawRx {
    Single<String> index(Map<String, String> args);

    Completable destroy(String tokenOrKey);

    Single<String> get(String tokenOrKey);

    Single<String> create(File file, Map<String, String> args);

    Single<String> update(ImageDetails image);

    Single<String> update(String imageToken, String imageJson);

    Single<String> source(String tokenOrKey);

    Single<String> getImageUrl(String tokenOrKey);
}
