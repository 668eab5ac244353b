package com.synevik.library.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.synevik.library.ColorUtils
import com.synevik.library.R
import com.synevik.library.core.options.theme.HCTheme

/** The "powered by" line under the chat and the knowledge base; a tap opens the support site. */
class HCBrandingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        setText(R.string.hc_branding)
    }

    fun setTheme(theme: HCTheme) {
        val background = theme.chatArea.backgroundColor
        setBackgroundColor(background)
        setTextColor(ColorUtils.tone(background))
    }
}
