package com.synevik.library

import android.content.Context
import android.view.View
import android.widget.Toast

fun Context.dp(value: Int): Int = DimenUtils.dp(this, value)

/** Makes the view visible, fading it in over [durationMs]. */
fun View.show(durationMs: Long) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(durationMs).start()
}

fun Context.showTooltip(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/** Text colour readable on this background colour. */
fun Int.contrastTextColor(): Int = ColorUtils.contrastColor(this)

/** Icon colour on this background colour: its accent, readable like text but keeping some of its hue. */
fun Int.iconColor(): Int = ColorUtils.accent(this)
