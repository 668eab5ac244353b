/*
 * Adapts the callback-based image service to RxJava and returns raw results as String instead of a
 * model type. Each Single or Completable is built with create, so the wrapped service call is made
 * once per subscription. The emitter is passed into a SingleRequestCallback or
 * CompletableRequestCallback together with the shared Gson instance. The two URL methods instead
 * wrap a Callable obtained from the service.
 */
package com.syrovik.androidsdk.net.services.images;

import com.google.gson.Gson;
import com.syrovik.androidsdk.net.callbacks.CompletableRequestCallback;
import com.syrovik.androidsdk.net.callbacks.SingleRequestCallback;
import com.syrovik.androidsdk.net.models.images.ImageDetails;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.util.Map;

@SuppressWarnings("unused")
public class ImagesServiceRawRx implements IImagesServiceRawRx {

    private IImagesService imagesService;
    private Gson gson;

    public ImagesServiceRawRx(IImagesService imagesService, Gson gson) {
        this.imagesService = imagesService;
        this.gson = gson;
    }

    @Override
    public Single<String> index(Map<String, String> argsMap) {
        return Single.create(emitter -> imagesService.index(argsMap, new SingleRequestCallback<String>(emitter, gson, String.class)));
    }

    @Override
    public Completable destroy(String tokenOrKey) {
        return Completable.create(emitter -> imagesService.destroy(tokenOrKey, new CompletableRequestCallback(emitter, gson)));
    }

    @Override
    public Single<String> get(String tokenOrKey) {
        return Single.create(emitter -> imagesService.get(tokenOrKey, new SingleRequestCallback<String>(emitter, gson, String.class)));
    }

    @Override
    public Single<String> create(File file, Map<String, String> argsMap) {
        return Single.create(emitter -> imagesService.create(file, argsMap, new SingleRequestCallback<String>(emitter, gson, String.class)));
    }

    @Override
    public Single<String> update(ImageDetails model) {
        return Single.create(emitter -> imagesService.update(model, new SingleRequestCallback<String>(emitter, gson, String.class)));
    }


    @Override
    public Single<String> update(String imageToken, final String modelInJson) {
        return Single.create(emitter -> imagesService.update(imageToken, modelInJson, new SingleRequestCallback<String>(emitter, gson, String.class)));
    }

    @Override
    public Single<String> source(String tokenOrKey) {
        // The service's source method runs as soon as this method is called, not on subscription;
        // only the Callable it returns waits until a subscriber arrives.
        return Single.fromCallable(imagesService.source(tokenOrKey));
    }

    @Override
    public Single<String> getImageUrl(String tokenOrKey) {
        // As with source, getImageUrl on the service is called eagerly, and its Callable runs on
        // each subscription.
        return Single.fromCallable(imagesService.getImageUrl(tokenOrKey));
    }

}
