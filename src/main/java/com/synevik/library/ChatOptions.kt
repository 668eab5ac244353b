package com.synevik.library

/**
 * Collection of internal options
 *
 * @property label label text
 * @property hint hint text
 * @property maxLines max lines
 * @property minLines min lines
 * @property gravity text gravity
 * @property padding text padding
 * @property isEnabled is enabled
 * @property isCollapsed is collapsed
 */
class ChatOptions(
    val code: Int,
    val label: String? = null,
    val hint: String? = null,
    val maxLines: Int = -1,
    val minLines: Int = -1,
    val gravity: Int = 0,
    val padding: Int = 0,
    val isEnabled: Boolean = false,
    val isCollapsed: Boolean = false,
    val isVisible: Boolean = false
) {
    /**
     * An empty companion lets callers declare extension functions and factories on
     * ChatOptions.Companion.
     */
    companion object
}
