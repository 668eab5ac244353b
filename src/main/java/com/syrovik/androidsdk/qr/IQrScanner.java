/*
 * Declares a scanner fed raw camera frames through decode(). Results arrive via
 * Callback.onDecoded, which also inherits the common, permission, microphone and camera hardware
 * callbacks.
 */
package com.syrovik.androidsdk.qr;

import com.syrovik.androidsdk.callbacks.ICamHardwareCheckCallback;
import com.syrovik.androidsdk.callbacks.ICommonCallback;
import com.syrovik.androidsdk.callbacks.IMicHardwareCheckCallback;
import com.syrovik.androidsdk.callbacks.IPermissionsCallback;

public interface IQrScanner {
    interface Callback extends ICommonCallback, IPermissionsCallback, IMicHardwareCheckCallback, ICamHardwareCheckCallback {
        void onDecoded(String text);
    }

    void setCallback(Callback callback);

    void decode(byte[] data, int width, int height);
}
