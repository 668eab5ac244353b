/*
 * Holds the state every SDK fragment shares, along with the helpers they call. The activity,
 * Syrovik and analytics fields stay null until onViewCreated fills them, so helpers that read them
 * are valid only after the view exists. Other helpers cover permission checks over a set, a lazily
 * built progress dialog, info dialogs with an optional action, and a snackbar listener for denied
 * permissions. onBackPressed lets a subclass veto closing.
 */
package com.syrovik.androidsdk.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener;
import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.Syrovik;
import com.syrovik.androidsdk.callbacks.IAnalyticsManager;
import com.syrovik.androidsdk.callbacks.ICommonCallback;
import com.syrovik.androidsdk.log.ZLog;

import io.reactivex.functions.Action;

/**
 * Base for SDK fragments. It inflates getLayoutId(), then in onViewCreated sets up the activity
 * and Syrovik instance, loads configs, builds views and reports loaded.
 */
public abstract class BaseFragment<Callback extends ICommonCallback> extends Fragment {

    protected Activity activity;
    protected Syrovik syrovik;
    protected IAnalyticsManager analyticsManager;

    /**
     * Created on the first showProgress and reused afterwards.
     */
    protected ProgressDialog progressDialog;
    /**
     * Inflated layout root; the snackbar listener attaches to it, so it must exist before
     * getRationalePermissionListener runs.
     */
    protected ViewGroup root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activity and syrovik must be set before loadConfigs, which subclasses depend on. Views
        // are built after configs, and loaded is sent last.
        activity = getActivity();
        syrovik = Syrovik.getInstance(activity);
        // The bundle passed to loadConfigs is the fragment arguments.
        loadConfigs(getArguments());
        initViews();
        // The callback is optional; without one no loaded event is sent.
        if (getCallback() != null) {
            getCallback().loaded();
        }
    }

    protected abstract int getLayoutId();

    protected abstract Callback getCallback();

    /**
     * Overrides call this first so that analyticsManager is ready; it needs syrovik, which
     * onViewCreated sets just before.
     */
    protected void loadConfigs(Bundle savedInstanceState) {
        analyticsManager = syrovik.analyticsManager();
    }

    protected void initViews() {

    }

    public void onNewIntent(Intent intent) {
    }

    protected void showInfoDialog(int titleResId, int messageResId) {
        showInfoDialogWithAction(titleResId, messageResId, null);
    }

    /**
     * True as soon as any permission needs a rationale; an empty array gives false. It reads the
     * activity field, so onViewCreated must have run.
     */
    public boolean shouldShowRequestPermissionRationale(String[] permissions) {
        boolean canAskAgainForPermissions = false;
        for (String permission : permissions) {
            canAskAgainForPermissions = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            if (canAskAgainForPermissions) {
                break;
            }
        }
        return canAskAgainForPermissions;
    }

    /**
     * Stops at the first permission not granted; an empty array gives true.
     */
    public boolean hasPermissions(String[] permissions) {
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            int res = ActivityCompat.checkSelfPermission(activity, permission);
            if (res != PackageManager.PERMISSION_GRANTED) {
                hasAllPermissions = false;
                break;
            }
        }
        return hasAllPermissions;
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getString(R.string.ve_progress_text));
        }
        progressDialog.show();
    }

    public void hideProgress() {
        // Does nothing if showProgress was never called.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    protected void showInfoDialogWithAction(int titleResId, int messageResId, Action callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // A resource id of 0 leaves out the title or message.
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }

        if (messageResId != 0) {
            builder.setMessage(messageResId);
        }

        // Cancel appears only when there is an action to decline; without one the dialog has just
        // OK.
        if (callback != null) {
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                dialog.dismiss();
            });
        }

        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            if (callback != null) {
                // Exceptions from the action are logged, and the dialog is dismissed either way.
                try {
                    callback.run();
                } catch (Exception e) {
                    ZLog.e(e.toString());
                }
            }
            dialog.dismiss();
        });

        builder.show();
    }

    protected MultiplePermissionsListener getRationalePermissionListener(int messageId) {
        // Shows a snackbar on root when any permission is denied, with a button that opens the app
        // settings.
        return SnackbarOnAnyDeniedMultiplePermissionsListener.Builder.with(root, messageId)
                .withOpenSettingsButton(R.string.settings)
                .build();
    }

    /**
     * @return true if can close fragment
     */
    public boolean onBackPressed() {
        return true;
    }
}
