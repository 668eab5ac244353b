/*
 * Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2, not used as a dependency; extension-ima is
 * not served). Only ZVideoView (syrovik SDK) uses it; this is a plain stand-in with the members it calls.
 * Player events; every method has an empty default, callers override what they need.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface AnalyticsListener {

    final class EventTime {
        public final long eventPlaybackPositionMs;

        public EventTime(long eventPlaybackPositionMs) {
            this.eventPlaybackPositionMs = eventPlaybackPositionMs;
        }
    }

    default void onSeekStarted(EventTime eventTime) {
    }

    default void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
    }

    default void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
    }
}
