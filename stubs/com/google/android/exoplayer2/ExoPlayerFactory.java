/*
 * Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2, not used as a dependency; extension-ima is
 * not served). Only ZVideoView (syrovik SDK) uses it; this is a plain stand-in with the members it calls.
 * Makes the player stand-in.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context, trackSelector);
    }
}
