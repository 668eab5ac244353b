/*
 * Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2, not used as a dependency; extension-ima is
 * not served). Only ZVideoView (syrovik SDK) uses it; this is a plain stand-in with the members it calls.
 * The app-private database provider handed to SimpleCache; the stand-in cache keeps no index, so it only
 * holds the context.
 */
package com.google.android.exoplayer2.database;

import android.content.Context;

public final class ExoDatabaseProvider implements DatabaseProvider {

    private final Context context;

    public ExoDatabaseProvider(Context context) {
        this.context = context;
    }
}
