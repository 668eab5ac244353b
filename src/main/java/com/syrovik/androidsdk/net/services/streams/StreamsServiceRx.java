/*
 * Adapts the stream service to RxJava with parsed results. Both create forms hand the service a
 * SingleRequestCallback typed to StreamModel, bind and destroy complete through a
 * CompletableRequestCallback, and the attach uploads feed an ObservableProgressRequestCallback.
 * All sources use create, so nothing is sent until subscription, and each subscriber triggers a
 * separate request.
 */
package com.syrovik.androidsdk.net.services.streams;

import com.google.gson.Gson;
import com.syrovik.androidsdk.net.callbacks.CompletableRequestCallback;
import com.syrovik.androidsdk.net.callbacks.ObservableProgressRequestCallback;
import com.syrovik.androidsdk.net.callbacks.SingleRequestCallback;
import com.syrovik.androidsdk.net.models.videos.StreamModel;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.Map;

@SuppressWarnings("unused")
public class StreamsServiceRx implements IStreamsServiceRx {

    private IStreamsService streamsService;
    private Gson gson;

    public StreamsServiceRx(IStreamsService streamsService, Gson gson) {
        this.streamsService = streamsService;
        this.gson = gson;
    }

    @Override
    public Completable bind(String tokenOrKey, String streamkey, Map<String, String> parts, String uploadId) {
        return Completable.create(emitter ->
                streamsService.bind(tokenOrKey, streamkey, parts, uploadId, new CompletableRequestCallback(emitter, gson)));
    }

    @Override
    public Single<StreamModel> create(String tokenOrKey, File videoFile, Map<String, String> argsMap) {
        // This form uploads the video in the same request; in StreamsService, a successful
        // response is also logged as an upload-end analytics event before the callback runs.
        return Single.create(emitter ->
                streamsService.create(tokenOrKey, videoFile, argsMap, new SingleRequestCallback<StreamModel>(emitter, gson, StreamModel.class)));
    }

    @Override
    public Completable destroy(String tokenOrKey, String streamToken) {
        // Deleting a stream sends DELETE to the same URL that get reads; the Completable carries
        // no response data.
        return Completable.create(emitter ->
                streamsService.destroy(tokenOrKey, streamToken, new CompletableRequestCallback(emitter, gson)));
    }

    @Override
    public Single<StreamModel> create(String tokenOrKey) {
        // Creates a stream from the video identifier alone, with an empty POST body, and types the
        // result as StreamModel.
        return Single.create(emitter -> streamsService.create(tokenOrKey, new SingleRequestCallback<StreamModel>(emitter, gson, StreamModel.class)));
    }

    @Override
    public Observable<Long> attachImage(String tokenOrKey, String streamkey, File imageFile) {
        return Observable.create(emitter ->
                streamsService.attachImage(tokenOrKey, streamkey, imageFile, new ObservableProgressRequestCallback(emitter)));
    }

    @Override
    public Observable<Long> attachVideo(String tokenOrKey, String streamkey, File videoFile) {
        return Observable.create(emitter ->
                streamsService.attachVideo(tokenOrKey, streamkey, videoFile, new ObservableProgressRequestCallback(emitter)));
    }
}
