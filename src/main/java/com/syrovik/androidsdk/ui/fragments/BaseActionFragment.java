/*
 * Gates a fragment's work on a set of runtime permissions that subclasses supply. Each onStart
 * re-checks the set. When all are held it reports accessGranted; otherwise it asks through Dexter,
 * whose result either reports accessGranted or sends the denied permission names to
 * accessForbidden. A snackbar with a settings button is shown alongside any denial. Camera and
 * microphone hardware checks round it out, and the shared camera view is stopped on every pause.
 */
package com.syrovik.androidsdk.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.syrovik.androidsdk.callbacks.ICommonCallback;
import com.syrovik.androidsdk.callbacks.IPermissionsCallback;
import com.syrovik.androidsdk.widgets.cameraview.BaseCameraView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The callback must handle both general events and the permission outcome calls accessGranted and
 * accessForbidden.
 */
public abstract class BaseActionFragment<Callback extends ICommonCallback & IPermissionsCallback> extends BaseFragment<Callback> {
    /**
     * Set by subclasses; onPause stops it only when it is non-null.
     */
    protected BaseCameraView cvCamera;

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a user who returns with the permissions already granted gets
        // accessGranted again instead of a new request.
        if (!isPermissionsGranted()) {
            requestActionPermissions();
        } else {
            onPermissionsGranted();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cvCamera != null) {
            cvCamera.stop();
        }
    }

    /**
     * ANDs the state of each permission. An empty list yields true, and with CAMERA granted but
     * RECORD_AUDIO denied the result is false. A detached fragment reports false for any non-empty
     * list.
     */
    protected boolean isPermissionsGranted() {
        boolean result = true;
        if (getNeededPermissionsList().length > 0) {
            for (String permission : getNeededPermissionsList()) {
                result &= isPermissionGranted(permission);
            }
        }
        return result;
    }

    protected void requestActionPermissions() {
        Dexter.withContext(getActivity())
                .withPermissions(getNeededPermissionsList())
                .withListener(new CompositeMultiplePermissionsListener(getRationalePermissionListener(getRationaleMessageId()), new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Re-reads the live permission state instead of the report, so permissions
                        // granted before this request still count.
                        if (isPermissionsGranted()) {
                            onPermissionsGranted();
                        } else if (Objects.nonNull(getCallback())) {
                            List<String> list = new ArrayList<>();
                            for(PermissionDeniedResponse response : report.getDeniedPermissionResponses()){
                                list.add(response.getPermissionName());
                            }
                            // accessForbidden is sent only when at least one name was denied; a
                            // report with no denials sends nothing.
                            if(!list.isEmpty()) getCallback().accessForbidden(list);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                    }
                }))
                .onSameThread()
                .check();
    }

    protected abstract String[] getNeededPermissionsList();

    protected abstract int getRationaleMessageId();

    protected void onPermissionsGranted() {
        if (Objects.nonNull(getCallback())) {
            getCallback().accessGranted();
        }
    }

    protected boolean isCameraAccessGranted() {
        return isPermissionGranted(Manifest.permission.CAMERA);
    }

    protected boolean isRecordAudioGranted() {
        return isPermissionGranted(Manifest.permission.RECORD_AUDIO);
    }

    protected boolean isWriteStorageGranted() {
        return isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns false when the fragment has no activity, so callers read a detached fragment as not
     * granted.
     */
    protected boolean isPermissionGranted(String permission) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            int hasPermission = ActivityCompat.checkSelfPermission(activity, permission);
            return hasPermission == PackageManager.PERMISSION_GRANTED;
        }

        return false;
    }

    protected boolean hasMicrophone() {
        Activity activity = getActivity();
        if (activity != null) {
            PackageManager packageManager = activity.getPackageManager();
            return packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
        }

        return false;
    }

    /**
     * True only if the device declares a back or front camera feature and the camera view counts
     * at least one camera; the camera view is read only while attached.
     */
    protected boolean hasCamera() {
        Activity activity = getActivity();
        if (activity != null) {
            PackageManager packageManager = activity.getPackageManager();
            return (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                    || packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
                    && cvCamera.getNumberOfCameras() > 0;
        }

        return false;
    }
}
