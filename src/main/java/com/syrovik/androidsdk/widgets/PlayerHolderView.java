package com.syrovik.androidsdk.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ads.AdsLoader;

/**
 * Holds the surface the player draws on. It keeps the screen on while playing, pauses and resumes
 * the player with its host, and mutes or unmutes it.
 */
public class PlayerHolderView extends FrameLayout {
    private final PlayerSurfaceView playerSurfaceView;
    private Activity activity;
    private SimpleExoPlayer player;
    private float volumeBeforeMute = 1f;

    public PlayerHolderView(Context context) {
        this(context, null);
    }

    public PlayerHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerSurfaceView = new PlayerSurfaceView(context);
        addView(playerSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    /**
     * The view the player (and the ads over it) is shown in.
     */
    public PlayerSurfaceView getPlayerSurfaceView() {
        return playerSurfaceView;
    }

    public void onResume() {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void onPause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void switchMute() {
        if (player == null) {
            return;
        }
        if (player.getVolume() > 0f) {
            volumeBeforeMute = player.getVolume();
            player.setVolume(0f);
        } else {
            player.setVolume(volumeBeforeMute);
        }
    }

    /**
     * The surface the video is drawn on; ads are laid over it.
     */
    public static class PlayerSurfaceView extends SurfaceView implements AdsLoader.AdViewProvider {
        public PlayerSurfaceView(Context context) {
            super(context);
        }
    }
}
