/*
 * Turns server message records into display models. from maps the role and meta-type strings onto
 * enums and puts an empty string in place of a missing text. parsedText starts null and is filled
 * afterwards through setParsedText.
 */
package com.synevik.library

import com.synevik.library.net.MessageDto

/** A chat message as shown: who wrote it, its text, and the text after placeholder parsing. */
class ChatMessage(
    val id: Int,
    val role: MessageRole,
    val text: String,
    val author: String?,
    val createdAt: Long,
    val meta: ChatMessageMeta?
) {
    var parsedText: String? = null
        private set

    fun setParsedText(text: String?) {
        parsedText = text
    }

    enum class MessageRole { TECH, CUSTOMER, AGENT }

    class ChatMessageMeta(private val type: MetaType) {
        fun type(): MetaType = type

        enum class MetaType { BOOLEAN, DATE, TEXT }
    }

    companion object {
        fun from(dto: MessageDto): ChatMessage {
            // Any other role string becomes AGENT, so an unknown value such as "bot" shows as an
            // agent message.
            val role = when (dto.role) {
                "tech" -> MessageRole.TECH
                "customer" -> MessageRole.CUSTOMER
                else -> MessageRole.AGENT
            }
            // No meta type means no meta; any unknown string falls back to TEXT.
            val meta = when (dto.metaType) {
                "boolean" -> ChatMessageMeta(ChatMessageMeta.MetaType.BOOLEAN)
                "date" -> ChatMessageMeta(ChatMessageMeta.MetaType.DATE)
                null -> null
                else -> ChatMessageMeta(ChatMessageMeta.MetaType.TEXT)
            }
            return ChatMessage(dto.id, role, dto.text ?: "", dto.author, dto.createdAt, meta)
        }
    }
}
