/*
 * Renders one message bubble. setMessage joins the parts' text into one styled string, marks LINK
 * parts as tappable links in the link colour, then applies the base text colour, link handling and
 * the given bubble background.
 */
package com.synevik.library.utils.views.messages

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.synevik.library.MessagePart

/** One message bubble: the message's parts in the side's colours, links clickable. */
class HcMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    class MessageColors(
        val baseTextColor: Int,
        val linkColor: Int,
        val codeTextColor: Int,
        val codeBackgroundColor: Int,
        val blockQuoteColor: Int,
        val fileColor: Int,
        val bubbleColor: Int
    )

    fun setMessage(parts: List<MessagePart>, colors: MessageColors, bubble: Drawable) {
        val text = SpannableStringBuilder()
        for (part in parts) {
            // start marks where this part begins, so the spans cover only its text; after a part
            // "see " a link part "abc" gets spans from 4 to 7.
            val start = text.length
            text.append(part.text)
            if (part.kind == MessagePart.Kind.LINK) {
                // URLSpan uses the part's own text as its target, so a LINK part's text has to be
                // the address itself.
                text.setSpan(URLSpan(part.text), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                text.setSpan(ForegroundColorSpan(colors.linkColor), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        setTextColor(colors.baseTextColor)
        setLinkTextColor(colors.linkColor)
        /**
         * Without LinkMovementMethod the URLSpans would be drawn but would not respond to taps.
         */
        movementMethod = LinkMovementMethod.getInstance()
        background = bubble
        setText(text)
    }
}
