package com.milavia.jodi365.helper;

/**
 * Receives the answer of a runtime permission request that the host activity forwards from its
 * onRequestPermissionsResult.
 */
public interface PermissionResult {
    void permissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
