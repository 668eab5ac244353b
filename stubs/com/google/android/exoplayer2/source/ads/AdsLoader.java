/*
 * Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2, not used as a dependency; extension-ima is
 * not served). Only ZVideoView (syrovik SDK) uses it; this is a plain stand-in with the members it calls.
 * An ads loader; AdViewProvider is the view the ads are shown over (type only).
 */
package com.google.android.exoplayer2.source.ads;

public interface AdsLoader {

    interface AdViewProvider {
    }
}
