/*
 * Opens the camera recorder screen by attaching a CameraRecorderFragment that receives the intent
 * extras as its arguments.
 */
package com.syrovik.androidsdk.ui.activities;

import android.os.Bundle;

import com.syrovik.androidsdk.ui.fragments.CameraRecorderFragment;

/**
 * The camera recorder screen that Syrovik.startCameraRecorder() opens.
 */
public class CameraRecorderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation; after recreation the fragment manager restores the existing
        // fragment.
        if (savedInstanceState == null) {
            attachFragmentWithActivityArgs(new CameraRecorderFragment());
        }
    }
}
