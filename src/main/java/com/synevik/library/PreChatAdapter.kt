/*
 * Shows a single row holding the pre-chat Continue button, inflated from item_hc_prechat_button
 * with the theme. Every bind hands that row the same listener, whose onContinueClick the holder is
 * given to call.
 */
package com.synevik.library

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.core.options.theme.HCTheme

/** The step before a chat exists: the Continue button that starts it. */
class PreChatAdapter(private val theme: HCTheme, private val listener: ButtonListener) :
    RecyclerView.Adapter<ButtonViewHolder>() {

    interface ButtonListener {
        fun onContinueClick()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder =
        ButtonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_hc_prechat_button, parent, false), theme)

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
        holder.bind(listener)
    }

    /**
     * The count is fixed at one, so onBindViewHolder ignores position.
     */
    override fun getItemCount(): Int = 1
}
