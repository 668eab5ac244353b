/*
 * Declares the image operations in callback style: each request returns its OkHttp Call and
 * reports to the given Callback. Two Callables yield strings when run, and update accepts either a
 * model or a token with raw JSON.
 */
package com.syrovik.androidsdk.net.services.images;

import com.syrovik.androidsdk.net.models.images.ImageDetails;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Callback;

public interface IImagesService {
    Call index(Map<String, String> args, Callback callback);

    Call get(String tokenOrKey, Callback callback);

    Call create(File file, Map<String, String> args, Callback callback);

    Call update(ImageDetails image, Callback callback);

    Call update(String imageToken, String imageJson, Callback callback);

    Call destroy(String tokenOrKey, Callback callback);

    Callable<String> source(String tokenOrKey);

    Callable<String> getImageUrl(String tokenOrKey);
}
