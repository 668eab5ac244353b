/*
 * Answers a microphone check through hasMicrophone or noMicrophone.
 */
package com.syrovik.androidsdk.callbacks;

public interface IMicHardwareCheckCallback {
    void hasMicrophone();

    void noMicrophone();
}
