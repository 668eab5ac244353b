/*
 * Helpers that convert dp to pixels and open the SDK's base URL in a browser, showing a toast with
 * the URL when no app can handle it.
 */
package com.synevik.library

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.synevik.library.core.SyneVik
import kotlin.math.roundToInt

object DimenUtils {

    fun dp(context: Context, value: Int): Int = dpToPx(context, value.toFloat())

    fun dpToPx(context: Context, value: Int): Int = dpToPx(context, value.toFloat())

    /**
     * Scales by display density and rounds to the nearest pixel: 10 dp at density 2.625 is 26.25,
     * which becomes 26.
     */
    fun dpToPx(context: Context, value: Float): Int = (value * context.resources.displayMetrics.density).roundToInt()

    /** The branding badge opens the support site (the SDK's base URL) in the browser. */
    fun openBranding(context: Context) {
        val url = SyneVik.baseUrl() ?: return
        // NEW_TASK is added because the context may not be an Activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            showError(context, url)
        }
    }

    fun showError(context: Context, message: String) {
        Toast.makeText(context, context.getString(R.string.hc_error_open, message), Toast.LENGTH_SHORT).show()
    }
}
