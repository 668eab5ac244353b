package com.syrovik.androidsdk.ui.activities;

import android.os.Bundle;

import com.syrovik.androidsdk.ui.fragments.VideoPlayerFragment;

/**
 * Container for the video player; its extras ("ARG_TOKEN" or "ARG_PATH") say what to play.
 */
public class PlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            attachFragmentWithActivityArgs(new VideoPlayerFragment());
        }
    }
}
