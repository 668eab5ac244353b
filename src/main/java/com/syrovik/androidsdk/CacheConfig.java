package com.syrovik.androidsdk;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its files (recordings, cover shots, cached media) and how large that folder
 * may grow before the oldest files are removed.
 */
public class CacheConfig {
    /** 100 MiB */
    public static final long DEFAULT_MAX_CACHE_SIZE = 100L * 1024 * 1024;
    private static final String DEFAULT_FOLDER = "syrovik";

    private final File cacheRoot;
    private final long maxCacheSize;

    public CacheConfig(File cacheRoot, long maxCacheSize) {
        this.cacheRoot = cacheRoot;
        this.maxCacheSize = maxCacheSize;
    }

    public static CacheConfig getDefault(Context context) {
        return new CacheConfig(new File(context.getCacheDir(), DEFAULT_FOLDER), DEFAULT_MAX_CACHE_SIZE);
    }

    public File getCacheRoot() {
        return cacheRoot;
    }

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    @Override
    public String toString() {
        return "CacheConfig{cacheRoot=" + cacheRoot + ", maxCacheSize=" + maxCacheSize + "}";
    }
}
