/*
 * Switches one overlay between three states: hidden, a loading spinner, and an error panel with
 * icon, title and message. Each method first sets the overlay's own visibility. It then flips the
 * progress and placeholder containers so only one of them shows.
 */
package com.synevik.library.utils.views.placeholder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.synevik.library.LayoutDataPlaceholderBinding
import com.synevik.library.R

/** Covers a screen while its data loads (spinner) or when loading failed (icon, title, message). */
class HcPlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the layout straight into this frame (attach true), so the binding's views become
     * children of this view.
     */
    private val binding: LayoutDataPlaceholderBinding =
        LayoutDataPlaceholderBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Starts hidden until setLoading or showError is called.
        hide()
    }

    fun hide() {
        visibility = View.GONE
        binding.progressIndicator.visibility = View.GONE
    }

    fun setLoading() {
        visibility = View.VISIBLE
        // The error panel is hidden before the spinner is shown, so a loading call after an error
        // does not leave both visible.
        binding.placeholderContainer.visibility = View.GONE
        binding.progressContainer.visibility = View.VISIBLE
        binding.progressIndicator.visibility = View.VISIBLE
    }

    fun showError(@StringRes message: Int) {
        visibility = View.VISIBLE
        binding.progressContainer.visibility = View.GONE
        binding.progressIndicator.visibility = View.GONE
        binding.placeholderContainer.visibility = View.VISIBLE
        // The icon and title are fixed here. Only the subtitle varies, taken from the caller's
        // string resource.
        binding.placeholderIcon.setImageResource(R.drawable.ic_hc_error)
        binding.placeholdersTitle.setText(R.string.hc_error_title)
        binding.placeholdersSubtitle.setText(message)
    }
}
