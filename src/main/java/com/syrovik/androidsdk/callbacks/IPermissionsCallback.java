package com.syrovik.androidsdk.callbacks;

import java.util.List;

/**
 * Extends IErrorCallback, so every implementer also handles error(Throwable) alongside the
 * permission results.
 */
public interface IPermissionsCallback extends IErrorCallback {
    /**
     * Fires when necessary permissions are granted.
     */
    void accessGranted();

    /**
     * Fires when necessary permissions are forbidden.
     *
     * @param strings List of forbidden permissions.
     */
    void accessForbidden(List<String> strings);
}
