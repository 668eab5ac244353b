/*
 * Paints a white rounded-rectangle background behind the frame's children and keeps that one
 * drawable so its colour can be changed later.
 */
package com.synevik.library.utils.views.optroundcardview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.synevik.library.dp

/** A card with rounded corners, used for knowledge-base rows. */
class HcOptRoundCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The corner radius comes from context.dp(8). This same drawable becomes the background, so
     * later colour changes reach it.
     */
    private val shape = GradientDrawable().apply { cornerRadius = context.dp(8).toFloat() }

    init {
        background = shape
        setCardColor(Color.WHITE)
    }

    /**
     * Recolours the shared drawable in place, then invalidates so the new colour is drawn.
     */
    fun setCardColor(color: Int) {
        shape.setColor(color)
        invalidate()
    }
}
