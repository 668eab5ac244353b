package com.syrovik.androidsdk.ui.activities;

import android.os.Bundle;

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

    public void openCamera() {
        if (!(getCurrentFragment() instanceof QrScannerFragment)) {
            attachFragmentWithActivityArgs(new QrScannerFragment());
        }
    }
}
