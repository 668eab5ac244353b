/*
 * Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2, not used as a dependency; extension-ima is
 * not served). Only ZVideoView (syrovik SDK) uses it; this is a plain stand-in with the members it calls.
 * cache(..) in the 10-argument 2.10/2.11 form: reads the DataSpec range through the given CacheDataSource
 * (which stores it), stopping early when isCanceled is set; progress goes to the listener when one is given.
 */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import java.io.EOFException;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheUtil {

    public interface ProgressListener {
        void onProgress(long requestLength, long bytesCached, long newBytesCached);
    }

    public static final int DEFAULT_BUFFER_SIZE_BYTES = 128 * 1024;

    private CacheUtil() {
    }

    public static void cache(DataSpec dataSpec, Cache cache, CacheKeyFactory cacheKeyFactory,
                             CacheDataSource dataSource, byte[] buffer, PriorityTaskManager priorityTaskManager,
                             int priority, ProgressListener progressListener, AtomicBoolean isCanceled,
                             boolean enableEOFException) throws IOException, InterruptedException {
        byte[] readBuffer = buffer != null ? buffer : new byte[DEFAULT_BUFFER_SIZE_BYTES];
        long requestLength = dataSpec.length;
        long bytesCached = 0;
        try {
            dataSource.open(dataSpec);
            int read;
            while ((read = dataSource.read(readBuffer, 0, readBuffer.length)) != -1) {
                if (isCanceled != null && isCanceled.get()) {
                    throw new InterruptedException();
                }
                bytesCached += read;
                if (progressListener != null) {
                    progressListener.onProgress(requestLength, bytesCached, read);
                }
            }
        } finally {
            dataSource.close();
        }
        if (enableEOFException && requestLength != -1 && bytesCached < requestLength) {
            throw new EOFException();
        }
    }
}
