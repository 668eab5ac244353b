/*
 * Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2, not used as a dependency; extension-ima is
 * not served). Only ZVideoView (syrovik SDK) uses it; this is a plain stand-in with the members it calls.
 * Reads through its upstream source and writes what it reads into the cache under the DataSpec key
 * (or its URI).
 */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CacheDataSource implements DataSource {

    private final Cache cache;
    private final DataSource upstream;
    private File file;
    private FileOutputStream output;

    public CacheDataSource(Cache cache, DataSource upstream) {
        this.cache = cache;
        this.upstream = upstream;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        String key = dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
        long length = upstream.open(dataSpec);
        file = cache.startFile(key);
        output = new FileOutputStream(file);
        return length;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = upstream.read(buffer, offset, length);
        if (read > 0) {
            output.write(buffer, offset, read);
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        try {
            upstream.close();
        } finally {
            if (output != null) {
                output.close();
                output = null;
                cache.commitFile(file);
            }
        }
    }
}
