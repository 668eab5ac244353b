/*
 * Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2, not used as a dependency; extension-ima is
 * not served). Only ZVideoView (syrovik SDK) uses it; this is a plain stand-in with the members it calls.
 * The player: it has no decoder, so it renders no frames. It keeps its listeners, the prepared source and
 * playWhenReady; prepare() takes it from idle to buffering, and each change of state or playWhenReady is
 * reported to the analytics listeners.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Context context;
    private final TrackSelector trackSelector;
    private final List<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    private final List<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private float volume = 1f;
    private long positionMs;

    SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        this.context = context;
        this.trackSelector = trackSelector;
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyState();
        }
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        playbackState = STATE_BUFFERING;
        notifyState();
    }

    private void notifyState() {
        AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime(0L);
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlayerStateChanged(eventTime, playWhenReady, playbackState);
        }
    }

    public void release() {
        analyticsListeners.clear();
        videoListeners.clear();
        playbackState = STATE_IDLE;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    /** Nothing is decoded, so the position stays where playback began. */
    public long getCurrentPosition() {
        return positionMs;
    }
}
