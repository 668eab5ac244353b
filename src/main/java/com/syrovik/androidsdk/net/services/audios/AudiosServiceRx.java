/*
 * Wraps IAudiosService in RxJava Singles. get emits the audio details once SingleRequestCallback
 * has parsed the response with the shared Gson into AudioWithUrlDataModel.
 */
package com.syrovik.androidsdk.net.services.audios;

import com.google.gson.Gson;
import com.syrovik.androidsdk.net.callbacks.SingleRequestCallback;
import com.syrovik.androidsdk.net.models.audios.AudioWithUrlDataModel;

import io.reactivex.Single;

/**
 * Rx adapter over IAudiosService; each subscription sends its own request.
 */
public class AudiosServiceRx implements IAudiosServiceRX {
    private final IAudiosService audiosService;
    private final Gson gson;

    public AudiosServiceRx(IAudiosService audiosService, Gson gson) {
        this.audiosService = audiosService;
        this.gson = gson;
    }

    @Override
    public Single<AudioWithUrlDataModel> get(String tokenOrKey) {
        return Single.create(emitter -> audiosService.get(tokenOrKey,
                new SingleRequestCallback<AudioWithUrlDataModel>(emitter, gson, AudioWithUrlDataModel.class)));
    }

    @Override
    public Single<String> getAudioUrl(String tokenOrKey) {
        // The Callable is obtained once, when this method is called, but fromCallable runs it for
        // each subscriber, so each one gets freshly built tokens.
        return Single.fromCallable(audiosService.getAudioUrl(tokenOrKey));
    }
}
