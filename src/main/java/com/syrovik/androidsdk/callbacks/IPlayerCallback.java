package com.syrovik.androidsdk.callbacks;

/**
 * Player events on top of the common and permission events.
 */
public interface IPlayerCallback extends ICommonCallback, IPermissionsCallback {
    void readyToPlay();

    void playing();

    void paused();

    void ended();

    void seek(long millis);
}
