/*
 * Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2, not used as a dependency; extension-ima is
 * not served). Only ZVideoView (syrovik SDK) uses it; this is a plain stand-in with the members it calls.
 * A playable source (type only; the stand-in player does not read it).
 */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
