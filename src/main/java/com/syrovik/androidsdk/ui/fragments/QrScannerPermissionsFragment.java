/*
 * Runs only the camera permission flow of the shared action fragment, reusing the scanner layout
 * and reporting to no callback. Once the permission is granted, it calls openCamera on the host
 * activity, so the fragment must be hosted by a QrScannerActivity or the cast fails.
 */
package com.syrovik.androidsdk.ui.fragments;

import android.Manifest;

import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.callbacks.IRecorderCallback;
import com.syrovik.androidsdk.ui.activities.QrScannerActivity;

public class QrScannerPermissionsFragment extends BaseActionFragment<IRecorderCallback> {

    public static QrScannerPermissionsFragment getInstance() {
        return new QrScannerPermissionsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qr_scanner;
    }

    @Override
    protected IRecorderCallback getCallback() {
        return null;
    }

    @Override
    protected String[] getNeededPermissionsList() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        ((QrScannerActivity) getActivity()).openCamera();
    }

    @Override
    protected int getRationaleMessageId() {
        return R.string.qr_permission_rationale;
    }
}
