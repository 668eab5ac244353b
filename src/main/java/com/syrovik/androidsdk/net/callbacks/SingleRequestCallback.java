package com.syrovik.androidsdk.net.callbacks;

import com.google.gson.Gson;
import com.syrovik.androidsdk.net.exceptions.ResponseException;

import java.io.IOException;

import io.reactivex.SingleEmitter;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.internal.Util;

/**
 * Hands a response to a Single: the body parsed into T (or the raw body when T is String); a
 * non-2xx status or a failed call ends the Single with an error.
 */
public class SingleRequestCallback<T> implements Callback {
    private final SingleEmitter<T> emitter;
    private final Gson gson;
    private final Class<T> type;

    public SingleRequestCallback(SingleEmitter<T> emitter, Gson gson, Class<T> type) {
        this.emitter = emitter;
        this.gson = gson;
        this.type = type;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        emitter.tryOnError(e);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                emitter.tryOnError(new ResponseException(response.code(), response.message()));
                return;
            }
            String body = response.body() != null ? response.body().string() : "";
            if (type == String.class) {
                emitter.onSuccess((T) body);
            } else {
                emitter.onSuccess(gson.fromJson(body, type));
            }
        } catch (IOException | RuntimeException e) {
            emitter.tryOnError(e);
        } finally {
            Util.closeQuietly(response);
        }
    }
}
