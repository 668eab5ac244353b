/*
 * Turns an upload call into an Observable of bytes written. Progress updates are emitted as they
 * arrive, then the HTTP outcome either completes the stream or ends it with a ResponseException.
 */
package com.syrovik.androidsdk.net.callbacks;

import com.syrovik.androidsdk.net.exceptions.ResponseException;

import java.io.IOException;

import io.reactivex.ObservableEmitter;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.internal.Util;

/**
 * Emits the bytes sent so far while a body uploads, and completes on a 2xx response.
 */
public class ObservableProgressRequestCallback extends ProgressCallback {
    private final ObservableEmitter<Long> emitter;

    public ObservableProgressRequestCallback(ObservableEmitter<Long> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onProgressUpdate(long current, long total) {
        // Only current is emitted and total is dropped, so subscribers see raw byte counts, e.g.
        // 512 then 1024 for a 2048-byte body.
        emitter.onNext(current);
    }

    @Override
    public void onFailure(Call call, IOException e) {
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
            // Closing in finally releases the connection whether the call completed or failed,
            // even when emitting throws.
            Util.closeQuietly(response);
        }
    }
}
