package com.synevik.library

import android.content.Context
import com.synevik.library.core.options.theme.HCTheme

/**
 * The current theme's colours by key ("mainColor", "toolbarArea.…", "chatArea.…"). Starts from the SDK's own
 * theme until setTheme is called.
 */
class ThemeColors(context: Context) {

    private var colors: Map<String, Int> = HCTheme.fromResources(context).colorMap()

    fun setTheme(theme: HCTheme) {
        colors = theme.colorMap()
    }

    fun getColor(key: String): Int = colors[key] ?: throw IllegalArgumentException("no theme colour $key")

    fun getColorOrNull(key: String): Int? = colors[key]
}
