/*
 * A no-op IPlayerCallback: every method has an empty body, so a caller can subclass it and
 * override only the player events it cares about.
 */
package com.syrovik.androidsdk.callbacks;

import java.util.List;

public class PlayerCallback implements IPlayerCallback {

    @Override
    public void loaded() {
    }

    @Override
    public void readyToPlay() {
    }

    @Override
    public void playing() {
    }

    @Override
    public void paused() {
    }

    @Override
    public void ended() {
    }

    @Override
    public void seek(long millis) {
    }

    @Override
    public void canceledByUser() {
    }

    @Override
    public void accessGranted() {
    }

    @Override
    public void accessForbidden(List<String> deniedPermissions) {
    }

    @Override
    public void error(Throwable exception) {
    }
}
