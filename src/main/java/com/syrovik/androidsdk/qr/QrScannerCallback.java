/*
 * No-op implementation of every IQrScanner.Callback method. Callers can subclass it and override
 * only the events they care about, such as onDecoded.
 */
package com.syrovik.androidsdk.qr;

import java.util.List;

public class QrScannerCallback implements IQrScanner.Callback {
    @Override
    public void onDecoded(String text) {

    }

    @Override
    public void loaded() {

    }

    @Override
    public void canceledByUser() {

    }

    @Override
    public void error(Throwable throwable) {

    }

    @Override
    public void hasCamera() {

    }

    @Override
    public void noCamera() {

    }

    @Override
    public void hasMicrophone() {

    }

    @Override
    public void noMicrophone() {

    }

    @Override
    public void accessGranted() {

    }

    @Override
    public void accessForbidden(List<String> permissions) {

    }
}
