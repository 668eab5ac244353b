/*
 * Answers a camera check through hasCamera or noCamera.
 */
package com.syrovik.androidsdk.callbacks;

public interface ICamHardwareCheckCallback {
    void hasCamera();

    void noCamera();
}
