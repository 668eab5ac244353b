/*
 * Describes a toolbar icon by id and drawable, with tint, new-mark and hint options; the companion
 * builds the stock items.
 */
package com.synevik.library

import androidx.annotation.DrawableRes

class ToolbarMenuItem(
    val id: Int,
    @DrawableRes val iconRes: Int,
    tintIcon: Boolean = true,
    val tintColor: Int? = null,
    val isNew: Boolean = false,
    val hint: CharSequence? = null
) {
    val isTintable: Boolean = tintIcon

    companion object {
        /**
         * closeItem and backItem both use ID_BACK, so code keyed on the id handles them alike.
         */
        const val ID_BACK = 140
        const val ID_SEARCH = 200

        /** Close asks the host to go back as well. */
        fun closeItem() = ToolbarMenuItem(ID_BACK, R.drawable.ic_hc_close)

        fun searchItem() = ToolbarMenuItem(ID_SEARCH, R.drawable.ic_hc_reload)

        fun backItem() = ToolbarMenuItem(ID_BACK, R.drawable.ic_hc_chat)
    }
}
