/*
 * Draws three dots across the view and lights one of them in turn every 300 ms, redrawing itself
 * while visible.
 */
package com.synevik.library.utils.views.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import com.synevik.library.dp

/** Three dots pulsing in turn while something loads. */
class AVLoadingIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF5C6BC0.toInt() }

    fun setIndicatorColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 48 × 16 dp, which resolveSize fits to the parent's limits.
        setMeasuredDimension(resolveSize(context.dp(48), widthMeasureSpec), resolveSize(context.dp(16), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // The lit dot comes from the uptime clock: at 1,250 ms, 1250 / 300 = 4 and 4 % 3 = 1, so
        // the middle dot is lit.
        val step = ((SystemClock.uptimeMillis() / 300) % 3).toInt()
        val radius = height / 2f
        for (i in 0 until 3) {
            paint.alpha = if (i == step) 255 else 90
            // Dots sit at a quarter, a half and three quarters of the width, each with a radius of
            // 80% of half the height.
            canvas.drawCircle(width * (i + 1) / 4f, height / 2f, radius * 0.8f, paint)
        }
        // Redrawing stops while the view is not VISIBLE; a later invalidate, such as
        // setIndicatorColor's, starts it again.
        if (visibility == VISIBLE) postInvalidateDelayed(300)
    }
}
