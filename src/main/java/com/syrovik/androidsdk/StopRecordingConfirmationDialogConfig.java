package com.syrovik.androidsdk;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * Texts of the dialog that asks before a running recording is stopped; 0 leaves a text out.
 */
public class StopRecordingConfirmationDialogConfig {
    @StringRes
    private final int titleRes;
    @StringRes
    private final int messageRes;

    public StopRecordingConfirmationDialogConfig(@StringRes int titleRes, @StringRes int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    /**
     * OK runs onConfirm, Cancel (and a cancel by back/outside touch) runs onCancel.
     */
    public static AlertDialog buildDialog(Context context, StopRecordingConfirmationDialogConfig config,
                                          Runnable onConfirm, Runnable onCancel, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirm.run())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancel.run())
                .setOnCancelListener(dialog -> onCancel.run());
        if (config != null && config.titleRes != 0) {
            builder.setTitle(config.titleRes);
        }
        builder.setMessage(config != null && config.messageRes != 0 ? config.messageRes : R.string.stop_recording_confirmation);
        return builder.create();
    }
}
