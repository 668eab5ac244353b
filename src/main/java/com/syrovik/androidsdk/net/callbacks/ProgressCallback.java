package com.syrovik.androidsdk.net.callbacks;

import java.io.File;

import okhttp3.Callback;

/**
 * An OkHttp callback that also hears how many bytes of a request body are written.
 */
public abstract class ProgressCallback implements Callback {

    public void onProgressUpdate(long current, long total) {
    }

    public void onProgressUpdate(String keyOrToken, File file, long current, long total) {
    }
}
