package com.syrovik.androidsdk.callbacks;

/**
 * This interface is used to inform about errors.
 */
public interface IErrorCallback {
    /**
     * Notifies you about an error that occurred.
     *
     * @param exception is a {@link Throwable} which includes the reason of the error
     */
    void error(Throwable exception);
}
