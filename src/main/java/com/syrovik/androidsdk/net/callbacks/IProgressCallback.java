package com.syrovik.androidsdk.net.callbacks;

import com.syrovik.androidsdk.net.models.common.MediaRequest;

import java.io.File;

/**
 * Implemented by callers of an upload that want the bytes sent so far and the upload state.
 */
public interface IProgressCallback {
    void onProgressUpdate(MediaRequest request, String videoToken, File file, long progress, long total);
}
