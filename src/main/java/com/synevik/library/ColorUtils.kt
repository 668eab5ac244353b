package com.synevik.library

import android.graphics.Color

/**
 * Colour arithmetic for the theme: light/dark grouping by luminance, and variants of a colour that stay readable
 * on it.
 */
object ColorUtils {

    enum class LuminanceGroup { LIGHT, DARK }

    fun luminanceGroup(color: Int): LuminanceGroup =
        if (androidx.core.graphics.ColorUtils.calculateLuminance(color or 0xFF000000.toInt()) > 0.5) LuminanceGroup.LIGHT else LuminanceGroup.DARK

    /** Near-black text on a light colour, white on a dark one. */
    fun contrastColor(color: Int): Int =
        if (luminanceGroup(color) == LuminanceGroup.LIGHT) 0xFF212121.toInt() else Color.WHITE

    /** The colour with its alpha multiplied by [factor]. */
    fun fade(color: Int, factor: Float): Int {
        val alpha = (Color.alpha(color) * factor).toInt().coerceIn(0, 255)
        return (color and 0x00FFFFFF) or (alpha shl 24)
    }

    /** A strong variant in the other luminance group: readable as text on [color]. */
    fun tone(color: Int): Int = blendTowardsContrast(color, 0.7f)

    /** A mild variant of [color], for outlines and ripples on it. */
    fun tint(color: Int): Int = blendTowardsContrast(color, 0.3f)

    /** An accent for drawing on [color]: close to its contrast colour, keeping some of its hue. */
    fun accent(color: Int): Int = blendTowardsContrast(color, 0.85f)

    private fun blendTowardsContrast(color: Int, ratio: Float): Int {
        val target = if (luminanceGroup(color) == LuminanceGroup.LIGHT) Color.BLACK else Color.WHITE
        return androidx.core.graphics.ColorUtils.blendARGB(color or 0xFF000000.toInt(), target, ratio)
    }
}
