/*
 * Opens the file selector screen by attaching a FileSelectorFragment with the intent extras as its
 * arguments.
 */
package com.syrovik.androidsdk.ui.activities;

import android.os.Bundle;

import com.syrovik.androidsdk.fileselector.FileSelectorFragment;

/**
 * Container for the file selector.
 */
public class FileSelectorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation so the restored fragment is kept.
        if (savedInstanceState == null) {
            attachFragmentWithActivityArgs(new FileSelectorFragment());
        }
    }
}
