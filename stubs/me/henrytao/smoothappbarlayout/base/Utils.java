/*
 * Stand-in for me.henrytao.smoothappbarlayout.base.Utils (smooth-app-bar-layout, not served).
 * Only log(String) is called (CardViewFragment); it writes the message to logcat.
 */
package me.henrytao.smoothappbarlayout.base;

import android.util.Log;

public class Utils {

    private static final String TAG = "SmoothAppBarLayout";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
