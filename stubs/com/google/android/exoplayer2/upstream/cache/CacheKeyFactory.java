/*
 * Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2, not used as a dependency; extension-ima is
 * not served). Only ZVideoView (syrovik SDK) uses it; this is a plain stand-in with the members it calls.
 * Builds cache keys from DataSpecs (type only; CacheUtil is given null and uses the DataSpec key or URI).
 */
package com.google.android.exoplayer2.upstream.cache;

public interface CacheKeyFactory {
}
