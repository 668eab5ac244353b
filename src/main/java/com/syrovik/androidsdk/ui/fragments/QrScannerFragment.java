/*
 * Hosts a camera view with QR decoding turned on and passes each camera event on to the callback
 * held in the scanner config from syrovik. It asks for the CAMERA permission. Once that is
 * granted, it reports whether a camera exists and starts the camera view only when one does. A
 * decoded value sets a flag so that a later back press is not reported as a cancel. When the
 * config asks for it, a decode also detaches the decode listener and finishes the host activity.
 */
package com.syrovik.androidsdk.ui.fragments;

import android.Manifest;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.qr.IQrScanner;
import com.syrovik.androidsdk.qr.QrScannerCallback;
import com.syrovik.androidsdk.qr.QrScannerConfig;
import com.syrovik.androidsdk.widgets.cameraview.BaseCameraView;

import java.util.List;

public class QrScannerFragment extends BaseActionFragment<IQrScanner.Callback> {
    public static final String TAG = QrScannerFragment.class.getSimpleName();

    /**
     * Set on the first decode and never reset, so a back press reports canceledByUser only while
     * no value has been decoded.
     */
    private boolean somethingScanned;
    /**
     * Assigned in loadConfigs and read in onDecoded, so loadConfigs must have run before the first
     * decode arrives.
     */
    private QrScannerConfig config;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qr_scanner;
    }

    @Override
    protected IQrScanner.Callback getCallback() {
        // Read from the config on every call rather than cached, so it may return null; that is
        // why each forward below checks it first.
        return syrovik.getQrScannerConfig().getCallback();
    }

    @Override
    protected String[] getNeededPermissionsList() {
        return new String[]{Manifest.permission.CAMERA};
    }

    @Override
    protected int getRationaleMessageId() {
        return R.string.qr_permission_rationale;
    }

    @Override
    protected void loadConfigs(@Nullable final Bundle savedInstanceState) {
        super.loadConfigs(savedInstanceState);
        config = syrovik.getQrScannerConfig();
    }

    @Override
    protected void initViews() {
        super.initViews();

        cvCamera = root.findViewById(R.id.cv_qr_scanner);
        cvCamera.setQrScannerEnabled(true);
        // Each override runs the default QrScannerCallback behavior first and then sends the same
        // event to the external callback, if one is set.
        cvCamera.setQrScannerCallback(new QrScannerCallback() {
            @Override
            public void onDecoded(final String value) {
                super.onDecoded(value);

                // Indicate that the barcode was scanned
                // for handle back button pressing without action
                somethingScanned = true;

                if (getCallback() != null) {
                    getCallback().onDecoded(value);
                }

                // The listener is cleared before finishing so that no further decode reaches this
                // fragment while the activity closes.
                if (config.getShouldCloseAfterSuccessfulScan()) {
                    // Stop scanning for QR codes
                    cvCamera.setQrScannerCallback(null);
                    getActivity().finish();
                }
            }

            @Override
            public void loaded() {
                super.loaded();
                if (getCallback() != null) {
                    getCallback().loaded();
                }
            }

            @Override
            public void error(Throwable t) {
                super.error(t);
                if (getCallback() != null) {
                    getCallback().error(t);
                }
            }

            @Override
            public void accessForbidden(List<String> deniedPermissions) {
                super.accessForbidden(deniedPermissions);
                if (getCallback() != null) {
                    getCallback().accessForbidden(deniedPermissions);
                }
            }

            @Override
            public void accessGranted() {
                super.accessGranted();
                if (getCallback() != null) {
                    getCallback().accessGranted();
                }
            }

            @Override
            public void noCamera() {
                super.noCamera();
                if (getCallback() != null) {
                    getCallback().noCamera();
                }
            }

            @Override
            public void noMicrophone() {
                super.noMicrophone();
                if (getCallback() != null) {
                    getCallback().noMicrophone();
                }
            }

            @Override
            public void hasCamera() {
                super.hasCamera();
                if (getCallback() != null) {
                    getCallback().hasCamera();
                }
            }

            @Override
            public void hasMicrophone() {
                super.hasMicrophone();
                if (getCallback() != null) {
                    getCallback().hasMicrophone();
                }
            }
        });
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        // Camera presence is reported through the same callback that receives the view's own
        // hasCamera and noCamera events; without a camera the view is never started.
        if (hasCamera()) {
            if (getCallback() != null) {
                getCallback().hasCamera();
            }
            cvCamera.start();
        } else {
            if (getCallback() != null) {
                getCallback().noCamera();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // The result of the base class is returned whether or not a cancel was reported.
        if (!somethingScanned && getCallback() != null) {
            getCallback().canceledByUser();
        }
        return super.onBackPressed();
    }
}
