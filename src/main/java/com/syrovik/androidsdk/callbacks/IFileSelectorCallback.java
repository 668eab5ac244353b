package com.syrovik.androidsdk.callbacks;

import java.util.List;

/**
 * Adds upload selection to the common and permission callbacks. Errors arrive through error
 * inherited via IPermissionsCallback.
 */
public interface IFileSelectorCallback extends ICommonCallback, IPermissionsCallback {
    /**
     * Fires when user selects video for upload.
     *
     * @param paths List of paths for selected videos.
     */
    void uploadSelected(List<String> paths);
}
