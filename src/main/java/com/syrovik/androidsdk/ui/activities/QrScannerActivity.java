package com.syrovik.androidsdk.ui.activities;

import android.os.Bundle;

import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.ui.fragments.QrScannerFragment;
import com.syrovik.androidsdk.ui.fragments.QrScannerPermissionsFragment;

/**
 * Container for the QR scanner: it asks for the camera first, then opens the scanner.
 */
public class QrScannerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            attachFragmentWithActivityArgs(QrScannerPermissionsFragment.getInstance());
        }
    }

    /**
     * Called from the permissions fragment's start, so the scanner replaces it in a later
     * transaction rather than at once.
     */
    public void openCamera() {
        if (!(getCurrentFragment() instanceof QrScannerFragment)) {
            QrScannerFragment fragment = new QrScannerFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_syrovik_container, fragment)
                    .commit();
        }
    }
}
