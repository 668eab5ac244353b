/*
 * Renders chat messages in a RecyclerView. submit replaces the whole list and redraws every row.
 * onBindViewHolder parses each message's text into parts with a parser built over four strategies,
 * then sets gravity, author visibility, colours and background from the message's role.
 * ChatMessageStyler supplies the colours and drawables.
 */
package com.synevik.library

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.utils.views.messages.HcMessageView

/** The chat's messages: the user's on the right, the agents' on the left, the system's centred. */
class MessagesAdapter(private val styler: ChatMessageStyler, context: Context) :
    RecyclerView.Adapter<MessagesAdapter.Holder>() {

    /**
     * Built once per adapter and shared by every row.
     */
    private val parser = PlaceholderParser(
        BooleanPlaceholderStrategy(context),
        DatePlaceholderStrategy(),
        SystemPlaceholderStrategy(context),
        DefaultPlaceholderStrategy()
    )
    /**
     * Replaced whole by submit, never changed in place here.
     */
    private var messages: List<ChatMessage> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val author: TextView = view.findViewById(R.id.hc_message_author)
        val text: HcMessageView = view.findViewById(R.id.hc_message_text)
    }

    fun submit(items: List<ChatMessage>) {
        messages = items
        // Every visible row is rebound, since the old and new lists are not compared.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_hc_message, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = messages[position]
        // Parsing runs on every bind, so a row scrolled back into view is parsed again.
        val parts = parser.parseMessage(message, message.text, message.role, message.meta)
        val outgoing = message.role == ChatMessage.MessageRole.CUSTOMER
        // Assumes the root of item_hc_message is a LinearLayout; any other root throws
        // ClassCastException.
        val root = holder.itemView as LinearLayout
        when (message.role) {
            ChatMessage.MessageRole.TECH -> {
                root.gravity = Gravity.CENTER_HORIZONTAL
                holder.author.visibility = View.GONE
                holder.text.setMessage(parts, styler.getMessageColors(false), styler.createBlockQuoteDrawable(false))
            }
            else -> {
                // Both branches set gravity and author visibility because holders are recycled. A
                // row reused from a TECH message would otherwise keep its centred, hidden-author
                // look. The author is shown only for incoming messages that have one.
                root.gravity = if (outgoing) Gravity.END else Gravity.START
                holder.author.visibility = if (outgoing || message.author == null) View.GONE else View.VISIBLE
                holder.author.text = message.author
                holder.text.setMessage(parts, styler.getMessageColors(outgoing), styler.createBubbleDrawable(outgoing))
            }
        }
    }

    override fun getItemCount(): Int = messages.size
}
