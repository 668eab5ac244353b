/*
 * Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2, not used as a dependency; extension-ima is
 * not served). Only ZVideoView (syrovik SDK) uses it; this is a plain stand-in with the members it calls.
 * The player states ZVideoView compares against.
 */
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
}
