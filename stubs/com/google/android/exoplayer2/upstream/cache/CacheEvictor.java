/*
 * Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2, not used as a dependency; extension-ima is
 * not served). Only ZVideoView (syrovik SDK) uses it; this is a plain stand-in with the members it calls.
 * Decides which cached files go when the cache grows.
 */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public interface CacheEvictor {

    /** Called after a file was committed under root. */
    void onCacheWritten(File root);
}
