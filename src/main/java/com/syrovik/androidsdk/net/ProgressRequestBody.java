/*
 * Request body that streams a whole file to the server while posting upload progress to the main
 * thread. The MIME type comes from the file name's extension, and the length is read once from the
 * file and cached. writeTo reports the bytes written against that length to the listener.
 */
package com.syrovik.androidsdk.net;

import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrovik.androidsdk.net.callbacks.ProgressCallback;
import com.syrovik.androidsdk.utils.FileUtils;
import com.syrovik.androidsdk.utils.ValidationHelper;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {
    private static final int DEFAULT_BUFFER_SIZE = 2048;
    private File file;
    private ProgressCallback listener;
    /**
     * -1 marks the length as not yet read; contentLength replaces it on the first call, so a file
     * that later changes size is still reported with its first length.
     */
    private long fileLength = -1L;
    private String videoToken;

    public ProgressRequestBody(final String videoToken, final File file,
                               final ProgressCallback listener) {
        this.file = file;
        this.videoToken = videoToken;
        this.listener = listener;
    }

    @Nullable
    @Override public MediaType contentType() {
        // Returns null when the name has no extension or when the platform knows no MIME type for
        // it.
        String extension = FileUtils.getExtension(file.getName());
        String mime;
        if (extension != null &&
                !ValidationHelper.isNullOrEmpty(mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)))
            return MediaType.parse(mime);
        return null;
    }

    @Override public long contentLength() {
        if (fileLength < 0) fileLength = file.length();
        return fileLength;
    }

    @Override public void writeTo(@NonNull BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);

            Buffer buf = new Buffer();
            Handler handler = new Handler(Looper.getMainLooper());
            long read, uploaded = 0;
            // Reads up to 2048 bytes per pass and posts one update per pass; with full reads, a
            // 5000-byte file reports 2048, 4096 and 5000 of 5000. An empty file has length 0, so
            // it posts no updates.
            while ((read = source.read(buf, DEFAULT_BUFFER_SIZE)) != -1) {
                sink.write(buf, read);
                uploaded += read;
                if ((listener != null) && (contentLength() > 0)) {
                    long newUploaded = uploaded;
                    final long totalContentLength = contentLength();
                    handler.post(() -> {
                        listener.onProgressUpdate(newUploaded, totalContentLength);
                        listener.onProgressUpdate(videoToken, file, newUploaded, totalContentLength);
                    });
                }
            }
        } finally {
            sink.flush();
            Util.closeQuietly(source);
        }
    }
}
