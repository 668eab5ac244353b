/*
 * Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2, not used as a dependency; extension-ima is
 * not served). Only ZVideoView (syrovik SDK) uses it; this is a plain stand-in with the members it calls.
 * Reads bytes of a DataSpec: open, read until -1, close. Factory is the type of the per-item factories.
 */
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface DataSource {

    interface Factory {
    }

    /** Opens the range and returns its length, or -1 when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to length bytes into buffer; -1 at the end of the range. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
