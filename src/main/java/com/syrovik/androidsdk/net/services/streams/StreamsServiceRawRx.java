/*
 * Adapts stream creation, attachment uploads and confirmation to RxJava with raw results. Create
 * yields the response as String, bind completes or errors through a CompletableRequestCallback,
 * and the attach methods pass an ObservableProgressRequestCallback that holds the emitter. Each
 * create-based source starts its own request per subscription.
 */
package com.syrovik.androidsdk.net.services.streams;

import com.google.gson.Gson;
import com.syrovik.androidsdk.net.callbacks.CompletableRequestCallback;
import com.syrovik.androidsdk.net.callbacks.ObservableProgressRequestCallback;
import com.syrovik.androidsdk.net.callbacks.SingleRequestCallback;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.Map;

public class StreamsServiceRawRx implements IStreamsServiceRawRx {

    /**
     * Shared by every method; Gson is used only to build the Single and Completable callbacks,
     * because the progress callback takes just the emitter.
     */
    private IStreamsService streamsService;
    private Gson gson;

    public StreamsServiceRawRx(IStreamsService streamsService, Gson gson) {
        this.streamsService = streamsService;
        this.gson = gson;
    }

    @Override
    public Completable bind(String tokenOrKey, String streamkey, Map<String, String> parts, String uploadId) {
        return Completable.create(emitter ->
                streamsService.bind(tokenOrKey, streamkey, parts, uploadId, new CompletableRequestCallback(emitter, gson)));
    }

    @Override
    public Single<String> create(String tokenOrKey) {
        return Single.create(emitter -> streamsService.create(tokenOrKey, new SingleRequestCallback<String>(emitter, gson, String.class)));
    }

    @Override
    public Observable<Long> attachImage(String tokenOrKey, String streamkey, File imageFile) {
        // Each subscription uploads the file again, since the lambda runs once per subscriber.
        return Observable.create(emitter ->
                streamsService.attachImage(tokenOrKey, streamkey, imageFile, new ObservableProgressRequestCallback(emitter)));
    }

    @Override
    public Observable<Long> attachVideo(String tokenOrKey, String streamkey, File videoFile) {
        return Observable.create(emitter ->
                streamsService.attachVideo(tokenOrKey, streamkey, videoFile, new ObservableProgressRequestCallback(emitter)));
    }
}
