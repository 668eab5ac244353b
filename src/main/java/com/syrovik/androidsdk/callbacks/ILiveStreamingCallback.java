package com.syrovik.androidsdk.callbacks;

/**
 * Reports broadcast state changes. Failures come through error(Throwable) inherited from
 * IErrorCallback.
 */
public interface ILiveStreamingCallback extends IErrorCallback {

    /**
     * Fires when broadcasting process started.
     */
    void streamingStarted();

    /**
     * Fires when broadcasting process stopped.
     */
    void streamingStopped();

    /**
     * Fires when broadcasting process paused.
     */
    void streamingPaused();

    /**
     * Fires when broadcasting process resumed.
     */
    void streamingResumed();
}
