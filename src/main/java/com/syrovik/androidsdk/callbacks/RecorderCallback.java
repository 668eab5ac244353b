/*
 * A no-op IRecorderCallback: every method has an empty body, so a subclass overrides only the
 * recorder, streaming, permission and hardware-check events it needs. Nothing is logged or
 * rethrown by default.
 */
package com.syrovik.androidsdk.callbacks;

import com.syrovik.androidsdk.recorder.MicSoundLevel;

import java.util.List;

public class RecorderCallback implements IRecorderCallback {

    @Override
    public void countdown(int seconds) {
    }

    @Override
    public void recordingPaused() {
    }

    @Override
    public void recordingReStarted() {
    }

    @Override
    public void readyToRecord() {
    }

    /**
     * Empty here, so a subclass that needs the final video path must override this.
     */
    @Override
    public void recordingStopped(String filePath) {
    }

    @Override
    public void recordingStarted() {
    }

    @Override
    public void recordingProgress(long millis) {
    }

    @Override
    public void microphoneHealth(MicSoundLevel micStatus) {
    }

    @Override
    public void streamingStarted() {
    }

    @Override
    public void streamingStopped() {
    }

    @Override
    public void streamingPaused() {
    }

    @Override
    public void streamingResumed() {
    }

    @Override
    public void accessGranted() {
    }

    @Override
    public void accessForbidden(List<String> deniedPermissions) {
    }

    @Override
    public void hasCamera() {
    }

    @Override
    public void loaded() {
    }

    @Override
    public void canceledByUser() {
    }

    /**
     * Errors passed here are dropped unless a subclass overrides this method.
     */
    @Override
    public void error(Throwable exception) {
    }

    @Override
    public void rerecord() {
    }

    @Override
    public void manuallySubmitted() {
    }

    @Override
    public void hasMicrophone() {
    }

    @Override
    public void onPictureTaken(String filePath) {
    }

    @Override
    public void noMicrophone() {
    }

    @Override
    public void noCamera() {
    }
}
