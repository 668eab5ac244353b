/*
 * Request body that uploads one in-memory chunk of a larger file and reports progress on the main
 * thread. The body's length is the chunk size, but progress is reported against the length of the
 * whole file. The token and file are passed along so a listener can tell concurrent uploads apart.
 */
package com.syrovik.androidsdk.net;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrovik.androidsdk.net.callbacks.ProgressCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressPartsRequestBody extends RequestBody {
    private static final int DEFAULT_BUFFER_SIZE = 2048;
    /**
     * Five mebibytes, 5,242,880 bytes; writeTo adds this to the bytes written before reporting
     * progress.
     */
    public static final int MAX_SUB_SIZE = 1024 * 1024 * 5;

    private byte[] partBytes;
    private MediaType mediaType;
    private String videoToken;
    private File file;
    private ProgressCallback listener;

    public ProgressPartsRequestBody(byte[] partBytes, @NonNull MediaType mediaType,
                                    final String videoToken, final File file,
                                    final ProgressCallback listener) {
        this.partBytes = partBytes;
        this.mediaType = mediaType;
        this.file = file;
        this.videoToken = videoToken;
        this.listener = listener;
    }

    @Nullable
    @Override public MediaType contentType() {
        return mediaType;
    }

    @Override public long contentLength() {
        return partBytes.length;
    }

    /**
     * Copies the chunk to the sink in reads of at most 2048 bytes and posts one progress update
     * per read, so a 5000-byte chunk gives three posts. No updates are sent when there is no
     * listener or the chunk is empty. The finally block flushes the sink even if a write fails and
     * closes the source without throwing.
     */
    @Override public void writeTo(@NonNull BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(new ByteArrayInputStream(partBytes));

            Buffer buf = new Buffer();
            Handler handler = new Handler(Looper.getMainLooper());
            long total = file.length();
            long read, uploaded = 0;
            while ((read = source.read(buf, DEFAULT_BUFFER_SIZE)) != -1) {
                sink.write(buf, read);
                uploaded += read;
                if ((listener != null) && (contentLength() > 0)) {
                    // Fixed copy for the lambda, because uploaded keeps changing after the post.
                    long newUploaded = uploaded;
                    handler.post(() -> {
                        listener.onProgressUpdate(newUploaded + MAX_SUB_SIZE, total);
                        listener.onProgressUpdate(videoToken, file, newUploaded + MAX_SUB_SIZE, total);
                    });
                }
            }
        } finally {
            sink.flush();
            Util.closeQuietly(source);
        }
    }
}
