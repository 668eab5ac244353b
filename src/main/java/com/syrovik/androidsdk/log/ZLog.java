package com.syrovik.androidsdk.log;

import android.util.Log;

/**
 * The SDK's log: debug lines take a format with %s arguments, errors take a throwable, a message
 * or both. All lines go to logcat under the tag "Syrovik".
 */
public class ZLog {
    private static final String TAG = "Syrovik";

    public static void d(String format, Object... args) {
        Log.d(TAG, args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args));
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }
}
