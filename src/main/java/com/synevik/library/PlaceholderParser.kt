/*
 * Chooses a placeholder strategy for chat text and runs it. Tech messages always use the system
 * strategy. Other messages pick the boolean, date or default strategy by meta type. The parsed
 * text is then read back from that same strategy with getParsedText.
 */
package com.synevik.library

class PlaceholderParser(
        private val booleanStrategy: BooleanPlaceholderStrategy,
        private val dateStrategy: DatePlaceholderStrategy,
        private val systemStrategy: SystemPlaceholderStrategy,
        private val defaultStrategy: DefaultPlaceholderStrategy
) {

    /**
     * Returns the strategy's parts and also stores its parsed text on currentMessage.
     */
    fun parseMessage(currentMessage: ChatMessage, text: String, role: ChatMessage.MessageRole, meta: ChatMessage.ChatMessageMeta?): List<MessagePart> {
        val strategy: PlaceholderStrategy
        val parts: List<MessagePart>

        if (role == ChatMessage.MessageRole.TECH) {
            strategy = systemStrategy
            parts = strategy.parseText(role, text)
        } else {
            // A null meta or an unlisted type falls through to the default strategy.
            when (meta?.type()) {
                ChatMessage.ChatMessageMeta.MetaType.BOOLEAN -> {
                    strategy = booleanStrategy
                    parts = strategy.parseText(role, text)
                }
                ChatMessage.ChatMessageMeta.MetaType.DATE -> {
                    strategy = dateStrategy
                    parts = strategy.parseText(role, text)
                }
                else -> {
                    strategy = defaultStrategy
                    parts = strategy.parseText(role, text)
                }
            }
        }
        // Must follow parseText on the same strategy, since getParsedText takes no input.
        currentMessage.setParsedText(strategy.getParsedText())
        return parts
    }

    // Parses the text as a customer message and returns only the resulting text.
    fun parseText(text: String, meta: ChatMessage.ChatMessageMeta?): String? {
        // Unlike parseMessage, this has no system branch because the role is always CUSTOMER.
        val strategy = when (meta?.type()) {
            ChatMessage.ChatMessageMeta.MetaType.DATE -> dateStrategy
            ChatMessage.ChatMessageMeta.MetaType.BOOLEAN -> booleanStrategy
            else -> defaultStrategy
        }

        // The returned parts are discarded; only getParsedText afterwards supplies the result.
        strategy.parseText(ChatMessage.MessageRole.CUSTOMER, text)

        return strategy.getParsedText()
    }
}
