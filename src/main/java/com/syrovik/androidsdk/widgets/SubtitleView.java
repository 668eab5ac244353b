/*
 * Displays the subtitle word under the player's current position by polling on a main-thread
 * handler. setSubSource() restarts the loop, which reads the position, shows the matching word and
 * reposts itself every 100 ms; detaching from the window stops it. setPlayer() must come before
 * setSubSource(), since polling starts only when a player is already set.
 */
package com.syrovik.androidsdk.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.syrovik.androidsdk.net.models.videos.SubtitleModel;
import com.syrovik.androidsdk.net.models.videos.SubtitlesModel;

/**
 * Shows the transcribed word whose span covers the player's position, checked every 100 ms while a
 * subtitle source is set.
 */
public class SubtitleView extends AppCompatTextView {
    private static final long UPDATE_INTERVAL_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SimpleExoPlayer player;
    private SubtitlesModel subSource;

    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            // setSubSource() posts this loop only while a player is set.
            showWordAt(player.getCurrentPosition());
            handler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    public SubtitleView(Context context) {
        super(context);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    /**
     * A null or empty source clears the text and stops the updates.
     */
    public void setSubSource(SubtitlesModel subSource) {
        this.subSource = subSource;
        // Removing the pending update first means repeated calls never leave two loops running.
        handler.removeCallbacks(update);
        setText(null);
        if (player != null && subSource != null && subSource.getItemModels() != null && !subSource.getItemModels().isEmpty()) {
            handler.post(update);
        }
    }

    private void showWordAt(long positionMs) {
        CharSequence word = null;
        for (SubtitleModel model : subSource.getItemModels()) {
            // Bounds are inclusive and the first match wins: with words at 0–400 and 400–900 ms,
            // position 400 shows the first word, and a gap between words clears the text.
            if (positionMs >= model.getStart() && positionMs <= model.getEnd()) {
                word = model.getWord();
                break;
            }
        }
        setText(word);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Re-attaching does not restart the updates; setSubSource() has to be called again.
        handler.removeCallbacks(update);
    }
}
