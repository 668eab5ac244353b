package com.syrovik.androidsdk.callbacks;

/**
 * Events every SDK screen reports: its views are loaded, or the user left it.
 */
public interface ICommonCallback {
    void loaded();

    void canceledByUser();
}
