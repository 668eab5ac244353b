package com.syrovik.androidsdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Common part of the SDK's configs: extra arguments sent with uploads and playback, and the cache
 * that recordings and downloads are kept in (by default the app's cache folder).
 */
public abstract class BaseConfig {
    protected HashMap<String, String> extraArgs;
    protected CacheConfig cacheConfig;
    protected Context context;

    public BaseConfig(Context context) {
        this.context = context;
        this.cacheConfig = CacheConfig.getDefault(context);
    }

    public HashMap<String, String> getExtraArgs() {
        return extraArgs;
    }

    public void setExtraArgs(HashMap<String, String> extraArgs) {
        this.extraArgs = extraArgs;
    }

    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }
}
