package com.synevik.library.utils.views.placeholder

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.synevik.library.R
import com.synevik.library.a7

/** Covers a screen while its data loads (spinner) or when loading failed (icon, title, message). */
class HcPlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: a7 = a7.a(LayoutInflater.from(context), this, true)

    init {
        hide()
    }

    fun hide() {
        visibility = View.GONE
        binding.g.visibility = View.GONE
    }

    fun setLoading() {
        visibility = View.VISIBLE
        binding.b.visibility = View.GONE
        binding.f.visibility = View.VISIBLE
        binding.g.visibility = View.VISIBLE
    }

    fun showError(@StringRes message: Int) {
        visibility = View.VISIBLE
        binding.f.visibility = View.GONE
        binding.g.visibility = View.GONE
        binding.b.visibility = View.VISIBLE
        binding.c.setImageResource(R.drawable.ic_hc_error)
        binding.e.setText(R.string.hc_error_title)
        binding.d.setText(message)
    }
}
