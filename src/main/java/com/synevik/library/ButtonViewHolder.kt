/*
 * Binds the pre-chat continue button. It either tints the button with the theme's custom main
 * color or uses the theme's selector background, sets a contrasting text color, and forwards
 * clicks to the adapter's ButtonListener.
 */
package com.synevik.library

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.core.options.theme.HCTheme

class ButtonViewHolder(view: View, private val theme: HCTheme) : RecyclerView.ViewHolder(view) {

    fun bind(listener: PreChatAdapter.ButtonListener) {
        // The item view must be an AppCompatButton, or this cast throws ClassCastException.
        val button = itemView as AppCompatButton
        if (theme.usesCustomMainColor()) {
            // SRC_IN recolors the current background drawable and keeps its shape.
            button.background.current.colorFilter = PorterDuffColorFilter(theme.mainColor, PorterDuff.Mode.SRC_IN)
        } else {
            button.setBackgroundResource(theme.preChatTheme.buttonContinueBackgroundSelector)
        }
        button.setTextColor(ColorUtils.contrastColor(theme.mainColor))

        button.setOnClickListener { this.onButtonClick(listener, it) }
    }

    private fun onButtonClick(listener: PreChatAdapter.ButtonListener, view: View) {
        listener.onContinueClick()
    }

}
