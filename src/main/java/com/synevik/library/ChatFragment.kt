/*
 * Runs the support chat in one RecyclerView that switches adapters. The placeholder covers loading
 * and errors, PreChatAdapter offers Continue when the user has no open chat, and MessagesAdapter
 * takes over once a chat id is known. Network work goes through SyneVikClient.run, and each result
 * callback returns early once the view is gone. A background thread posts refresh every POLL_MS
 * while shown and resumed both hold; the flags are volatile because that thread reads them, and
 * onResume and setShown(true) restart it.
 */
package com.synevik.library

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.core.SyneVik
import com.synevik.library.core.SyneVikClient
import com.synevik.library.net.ChatDto
import com.synevik.library.net.MessageDto
import com.synevik.library.net.SendRequest
import com.synevik.library.utils.views.placeholder.HcPlaceholderView
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The chat: the user's open chat with its messages, or the Continue step when there is none yet. While shown
 * it checks for new messages every [POLL_MS] and marks the agent's replies as read.
 */
class ChatFragment : Fragment(), KoinComponent, PreChatAdapter.ButtonListener {

    private val styler: ChatMessageStyler by inject()
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var list: RecyclerView
    private lateinit var input: EditText
    private lateinit var send: ImageButton
    private lateinit var composer: View
    private lateinit var placeholder: HcPlaceholderView
    private lateinit var adapter: MessagesAdapter
    /**
     * Null until openChat sets it; sendMessage and refresh return early while it is null.
     */
    private var chatId: Int? = null
    @Volatile
    private var shown = true
    @Volatile
    private var resumed = false
    @Volatile
    private var polling = false

    override fun getKoin(): Koin = KoinProvider.koin()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_hc_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        list = view.findViewById(R.id.hc_messages)
        input = view.findViewById(R.id.hc_message_input)
        send = view.findViewById(R.id.hc_send)
        composer = view.findViewById(R.id.hc_composer)
        placeholder = view.findViewById(R.id.hc_chat_placeholder)
        view.setBackgroundColor(styler.theme.chatArea.backgroundColor)
        adapter = MessagesAdapter(styler, requireContext())
        // stackFromEnd keeps a short conversation pinned to the bottom, next to the composer.
        list.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        send.setColorFilter(styler.mainColor)
        send.setOnClickListener { sendMessage() }
        loadChat()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        schedulePoll()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Hiding only stops the poll loop at its next check, so it can run up to POLL_MS longer.
     */
    fun setShown(shown: Boolean) {
        this.shown = shown
        if (shown) schedulePoll()
    }

    /**
     * Any IllegalStateException from SyneVik.client() becomes null, so callers show an error or
     * skip instead of crashing.
     */
    private fun client(): SyneVikClient? = try {
        SyneVik.client()
    } catch (e: IllegalStateException) {
        null
    }

    /** Finds the user's open chat; without one the Continue step shows. */
    private fun loadChat() {
        val client = client() ?: return showError()
        placeholder.setLoading()
        // The last open chat in the list is taken; lastOrNull gives null when none is open, and
        // that leads to the Continue step.
        client.run({ client.authed { client.api.chats(it) }.lastOrNull { chat -> chat.open } }) { result ->
            if (view == null) return@run
            result.fold({ chat -> if (chat == null) showPreChat() else openChat(chat) }, { showError() })
        }
    }

    private fun showError() {
        composer.isVisible = false
        placeholder.showError(R.string.hc_error_handler_unknown)
    }

    private fun showPreChat() {
        placeholder.hide()
        composer.isVisible = false
        list.adapter = PreChatAdapter(styler.theme, this)
    }

    /** Continue: the server opens a chat. */
    override fun onContinueClick() {
        val client = client() ?: return showError()
        placeholder.setLoading()
        client.run({ client.authed { client.api.startChat(it) } }) { result ->
            if (view == null) return@run
            result.fold({ openChat(it) }, { showError() })
        }
    }

    /**
     * Putting the messages adapter on the list replaces the Continue list; the first refresh loads
     * the history.
     */
    private fun openChat(chat: ChatDto) {
        chatId = chat.id
        placeholder.hide()
        composer.isVisible = true
        list.adapter = adapter
        refresh()
    }

    private fun sendMessage() {
        val id = chatId ?: return
        val client = client() ?: return
        val text = input.text.toString().trim()
        if (text.isEmpty()) return
        // The field is cleared and the button disabled before the request; on failure the text is
        // put back so nothing typed is lost.
        input.setText("")
        send.isEnabled = false
        client.run({ client.authed { client.api.send(it, id, SendRequest(text)) } }) { result ->
            if (view == null) return@run
            send.isEnabled = true
            result.fold({ refresh(toEnd = true) }, {
                input.setText(text)
                DimenUtils.showError(requireContext(), text)
            })
        }
    }

    /** Reloads the messages; agent replies seen on the shown chat are marked read on the server. */
    private fun refresh(toEnd: Boolean = false) {
        val id = chatId ?: return
        val client = client() ?: return
        client.run({
            val messages = client.authed { client.api.messages(it, id) }
            // decided once the messages are in: a reply fetched after the chat was left has not been seen
            if (shown && resumed && messages.any { !it.read }) client.authed { client.api.markRead(it, id) }
            messages
        }) { result ->
            if (view == null) return@run
            // Measured before the new list is submitted: when the user just sent, or the list
            // could not scroll further down, it jumps to the newest message afterwards; otherwise
            // the reading position stays.
            val atEnd = toEnd || !list.canScrollVertically(1)
            // On failure the old messages stay on screen and the next poll tries again.
            result.onSuccess { messages: List<MessageDto> -> adapter.submit(messages.map { ChatMessage.from(it) }) }
            if (atEnd && adapter.itemCount > 0) list.scrollToPosition(adapter.itemCount - 1)
        }
    }

    private fun schedulePoll() {
        if (polling) return
        polling = true
        // The thread only waits between rounds; each refresh is posted back to the main looper
        // because it touches views.
        Thread {
            while (resumed && shown && isAdded) {
                // The first refresh goes out at once, then one every POLL_MS: at 1500 ms that is
                // 40 a minute.
                handler.post { refresh() }
                try {
                    Thread.sleep(POLL_MS)
                } catch (e: InterruptedException) {
                    break
                }
            }
            polling = false
            // If onResume or setShown ran while polling was still true, its schedulePoll returned
            // early; this re-check starts a new loop so that request is not lost.
            if (resumed && shown && isAdded) handler.post { schedulePoll() }
        }.start()
    }

    companion object {
        const val POLL_MS = 1500L
    }
}
