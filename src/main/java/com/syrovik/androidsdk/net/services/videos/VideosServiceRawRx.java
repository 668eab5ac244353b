/*
 * Adapts the callback-based video service to RxJava, returning response text as String. Each
 * method wraps one service call in Single.create or Completable.create, so the HTTP request is
 * sent only on subscription, once for each subscriber. The two URL methods use
 * Single.fromCallable, so the URL is built with the auth tokens current at subscription time. Gson
 * is held only to hand to the request callbacks.
 */
package com.syrovik.androidsdk.net.services.videos;

import com.google.gson.Gson;
import com.syrovik.androidsdk.net.callbacks.CompletableRequestCallback;
import com.syrovik.androidsdk.net.callbacks.SingleRequestCallback;
import com.syrovik.androidsdk.net.models.videos.VideoModel;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideosServiceRawRx implements IVideosServiceRawRx {

    private IVideosService videosService;
    private Gson gson;

    public VideosServiceRawRx(IVideosService videosService, Gson gson) {
        this.videosService = videosService;
        this.gson = gson;
    }

    @Override
    public Single<String> index(Map<String, String> args) {
        // The callback is built with String.class, so the result stays the response text and is
        // not mapped to a model.
        return Single.create(emitter -> videosService.index(args, new SingleRequestCallback<>(emitter, gson, String.class)));
    }

    @Override
    public Single<String> get(String tokenOrKey) {
        return Single.create(emitter -> videosService.get(tokenOrKey, new SingleRequestCallback<>(emitter, gson, String.class)));
    }

    @Override
    public Single<String> getVideoUrl(String tokenOrKey) {
        return Single.fromCallable(videosService.getVideoUrl(tokenOrKey));
    }

    @Override
    public Single<String> getImageUrl(String tokenOrKey) {
        return Single.fromCallable(videosService.getImageUrl(tokenOrKey));
    }

    @Override
    public Single<String> update(String videoToken, Map<String, String> args) {
        return Single.create(emitter -> videosService.update(videoToken, args, new SingleRequestCallback(emitter, gson, String.class)));
    }

    @Override
    public Single<String> update(VideoModel video) {
        return Single.create(emitter -> videosService.update(video, new SingleRequestCallback(emitter, gson, String.class)));
    }

    @Override
    public Single<String> update(String videoToken, String videoToStringJson) {
        return Single.create(emitter -> videosService.update(videoToken, videoToStringJson, new SingleRequestCallback(emitter, gson, String.class)));
    }

    @Override
    public Completable destroy(String tokenOrKey) {
        // CompletableRequestCallback ends the Completable without a value, so only success or an
        // error reaches the subscriber.
        return Completable.create(emitter -> videosService.destroy(tokenOrKey, new CompletableRequestCallback(emitter, gson)));
    }

    @Override
    public Single<String> createReadyForStreaming(Map<String, String> args) {
        // flash_recording is set first, so a value passed in args overrides it. Copying into a new
        // map also keeps the caller's map free of the entries the service's create adds.
        Map<String, String> params = new HashMap<>();
        params.put("flash_recording", String.valueOf(true));
        if (args != null) {
            params.putAll(args);
        }
        return Single.create(emitter -> videosService.create(params, new SingleRequestCallback(emitter, gson, String.class)));
    }

    @Override
    public Single<String> create(Map<String, String> args) {
        return Single.create(emitter -> videosService.create(args, new SingleRequestCallback(emitter, gson, String.class)));
    }

    @Override
    public Single<String> create(File file, Map<String, String> args) {
        // Takes the non-bind file path, so the Single completes when the last part's PUT answers,
        // without a confirm request.
        return Single.create(emitter -> videosService.create(file, args, new SingleRequestCallback(emitter, gson, String.class)));
    }
}
