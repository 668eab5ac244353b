/*
 * Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2, not used as a dependency; extension-ima is
 * not served). Only ZVideoView (syrovik SDK) uses it; this is a plain stand-in with the members it calls.
 * A disk cache of byte ranges: a file is started for a key, written, then committed.
 */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;

public interface Cache {

    /** The file to write the bytes of key to. */
    File startFile(String key) throws IOException;

    /** Makes a written file part of the cache (and lets the evictor trim it). */
    void commitFile(File file);
}
