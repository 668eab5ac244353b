/*
 * Null-or-empty checks for strings, maps and bundles.
 */
package com.syrovik.androidsdk.utils;

import android.os.Bundle;

import java.util.Map;

public class ValidationHelper {

    public static boolean isNullOrEmpty(String value) {
        // The string is trimmed, so whitespace-only text such as "  " counts as empty.
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNullOrEmpty(Bundle bundle) {
        return bundle == null || bundle.isEmpty();
    }
}
