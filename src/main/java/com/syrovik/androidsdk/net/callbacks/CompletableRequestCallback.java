/*
 * Bridges an OkHttp asynchronous call to an RxJava Completable. A network failure or a non-2xx
 * status ends it with an error, and a 2xx completes it; the body is never read.
 */
package com.syrovik.androidsdk.net.callbacks;

import com.google.gson.Gson;
import com.syrovik.androidsdk.net.exceptions.ResponseException;

import java.io.IOException;

import io.reactivex.CompletableEmitter;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.internal.Util;

/**
 * Completes on a 2xx response, else ends with the error.
 */
public class CompletableRequestCallback implements Callback {
    private final CompletableEmitter emitter;
    private final Gson gson;

    public CompletableRequestCallback(CompletableEmitter emitter, Gson gson) {
        this.emitter = emitter;
        this.gson = gson;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // tryOnError drops the error once the subscriber has disposed instead of routing it to the
        // global RxJava error handler.
        emitter.tryOnError(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response.isSuccessful()) {
                emitter.onComplete();
            } else {
                emitter.tryOnError(new ResponseException(response.code(), response.message()));
            }
        } finally {
            // Closing in finally releases the connection on both branches, even when emitting
            // throws.
            Util.closeQuietly(response);
        }
    }
}
