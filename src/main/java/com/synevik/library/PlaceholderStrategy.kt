package com.synevik.library

import android.content.Context
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/** Turns a message's raw text into parts and a display text; getParsedText answers for the last parseText. */
interface PlaceholderStrategy {
    fun parseText(role: ChatMessage.MessageRole, text: String): List<MessagePart>

    fun getParsedText(): String?
}

/** Plain text, with web links split out as their own parts. */
class DefaultPlaceholderStrategy : PlaceholderStrategy {
    private var parsed: String? = null

    override fun parseText(role: ChatMessage.MessageRole, text: String): List<MessagePart> {
        parsed = text
        val parts = mutableListOf<MessagePart>()
        val matcher = LINK.matcher(text)
        var last = 0
        while (matcher.find()) {
            if (matcher.start() > last) parts.add(MessagePart(MessagePart.Kind.TEXT, text.substring(last, matcher.start())))
            parts.add(MessagePart(MessagePart.Kind.LINK, matcher.group()))
            last = matcher.end()
        }
        if (last < text.length) parts.add(MessagePart(MessagePart.Kind.TEXT, text.substring(last)))
        return parts
    }

    override fun getParsedText(): String? = parsed

    companion object {
        private val LINK = Pattern.compile("https?://\\S+")
    }
}

/** An answer to a yes/no form field: "true"/"false" shown as Yes/No. */
class BooleanPlaceholderStrategy(private val context: Context) : PlaceholderStrategy {
    private var parsed: String? = null

    override fun parseText(role: ChatMessage.MessageRole, text: String): List<MessagePart> {
        parsed = when (text.trim().lowercase(Locale.ROOT)) {
            "true", "1", "yes" -> context.getString(R.string.hc_yes)
            "false", "0", "no" -> context.getString(R.string.hc_no)
            else -> text
        }
        return listOf(MessagePart(MessagePart.Kind.TEXT, parsed!!))
    }

    override fun getParsedText(): String? = parsed
}

/** An answer to a date form field: epoch milliseconds or yyyy-MM-dd, shown as a local date. */
class DatePlaceholderStrategy : PlaceholderStrategy {
    private var parsed: String? = null

    override fun parseText(role: ChatMessage.MessageRole, text: String): List<MessagePart> {
        val value = text.trim()
        val date: Date? = value.toLongOrNull()?.let { Date(it) }
            ?: runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).apply { isLenient = false }.parse(value) }.getOrNull()
        parsed = date?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) } ?: text
        return listOf(MessagePart(MessagePart.Kind.TEXT, parsed!!))
    }

    override fun getParsedText(): String? = parsed
}

/** The system's own lines (chat started, closed, an agent joined): keys turned into the SDK's strings. */
class SystemPlaceholderStrategy(private val context: Context) : PlaceholderStrategy {
    private var parsed: String? = null

    override fun parseText(role: ChatMessage.MessageRole, text: String): List<MessagePart> {
        parsed = when (text) {
            "chat_started" -> context.getString(R.string.hc_system_chat_started)
            "chat_closed" -> context.getString(R.string.hc_system_chat_closed)
            else -> text
        }
        return listOf(MessagePart(MessagePart.Kind.SYSTEM, parsed!!))
    }

    override fun getParsedText(): String? = parsed
}
