/*
 * Declares the reactive video calls whose results are raw response text rather than parsed models.
 * Requests become Single values, and a delete becomes a Completable, which signals only success or
 * failure.
 */
package com.syrovik.androidsdk.net.services.videos;

import com.syrovik.androidsdk.net.models.videos.VideoModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.util.Map;

public interface IVideosServiceRawRx {

    Single<String> index(Map<String, String> args);

    Single<String> get(String tokenOrKey);

    Single<String> getVideoUrl(String tokenOrKey);

    Single<String> getImageUrl(String tokenOrKey);

    Single<String> update(String videoToken, Map<String, String> args);

    Single<String> update(VideoModel video);

    Single<String> update(String videoToken, String videoToStringJson);

    Completable destroy(String tokenOrKey);

    Single<String> create(Map<String, String> args);

    Single<String> create(File file, Map<String, String> args);

    /**
     * Creates a video meant for streaming from the given form arguments.
     */
    Single<String> createReadyForStreaming(Map<String, String> args);
}
