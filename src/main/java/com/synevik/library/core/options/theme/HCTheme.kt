/*
 * Holds every colour of the chat UI, grouped into toolbar, chat-area, avatar, pre-chat and card
 * themes, and colorMap flattens the toolbar, chat-area and main colours into a map keyed by
 * strings such as "chatArea.incomingBubbleColor". fromResources builds the default theme by
 * reading each colour resource once. The main colour is worked out from the two constructor
 * colours on each read, so a custom main colour replaces the default in mainColor and in the
 * "mainColor" map entry, but not in fields that were filled from hc_main directly, such as the
 * incoming file icon and background.
 */
package com.synevik.library.core.options.theme

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.synevik.library.R

/**
 * The chat's colours. [fromResources] gives the SDK's own (colors_synevik.xml); an app passes its own theme to
 * SyneVik.init, and a non-null [customMainColor] makes that colour the main one for toolbar, buttons and
 * outgoing bubbles.
 */
class HCTheme(
    private val defaultMainColor: Int,
    private val customMainColor: Int? = null,
    val toolbarArea: ToolbarAreaTheme,
    val chatArea: ChatAreaTheme,
    val preChatTheme: PreChatTheme = PreChatTheme()
) {

    /**
     * Picks the custom colour when one was given, else the default; with customMainColor = null
     * this returns defaultMainColor. Both are vals, so every read gives the same result.
     */
    val mainColor: Int get() = customMainColor ?: defaultMainColor

    /**
     * True exactly when mainColor comes from customMainColor; fromResources passes none, so its
     * themes answer false.
     */
    fun usesCustomMainColor(): Boolean = customMainColor != null

    /**
     * Colours for the toolbar area, which colorMap exposes under the "toolbarArea." keys.
     */
    class ToolbarAreaTheme(val backgroundColor: Int, val toolbarOutline: Int)

    /**
     * The placeholder colour may be null, and the flag decides whether the customer's avatar
     * shows. colorMap holds neither, so they cannot be read by key.
     */
    class AvatarTheme(val avatarPlaceholderBackgroundColor: Int?, val isCustomerAvatarVisible: Boolean)

    /**
     * Holds a drawable resource id, not a colour; by default the stock hc_button_continue
     * background.
     */
    class PreChatTheme(@DrawableRes val buttonContinueBackgroundSelector: Int = R.drawable.hc_button_continue)

    /**
     * Colours for a card's title, description, shade and background; HCTheme holds no card theme
     * and colorMap none of these keys.
     */
    class CardTitleDescriptionTheme(
        val titleColor: Int,
        val descriptionColor: Int,
        val shadeColor: Int,
        val backgroundColor: Int
    )

    /** "outcoming" is the spelling of the theme keys. */
    class ChatAreaTheme(
        val backgroundColor: Int,
        val usesCustomMainColor: Boolean = false,
        val avatarTheme: AvatarTheme? = null,
        val attachmentIconsColor: Int,
        val mainColorPrimaryTextColor: Int,
        val progressViewsColor: Int,
        val incomingBubbleColor: Int,
        val outcomingBubbleColor: Int,
        val incomingBubbleTextColor: Int,
        val outcomingBubbleTextColor: Int,
        val incomingBubbleLinkColor: Int,
        val outcomingBubbleLinkColor: Int,
        val incomingMarkdownCodeTextColor: Int,
        val outcomingMarkdownCodeTextColor: Int,
        val incomingMarkdownCodeBackgroundColor: Int,
        val outcomingMarkdownCodeBackgroundColor: Int,
        val incomingBlockQuoteColor: Int,
        val outcomingBlockQuoteColor: Int,
        val incomingFileTextColor: Int,
        val outcomingFileTextColor: Int,
        val incomingFileIconColor: Int,
        val outcomingFileIconColor: Int,
        val incomingFileBackgroundColor: Int,
        val outcomingFileBackgroundColor: Int
    )

    /** Every colour under the key ThemeColors.getColor reads it by. */
    fun colorMap(): Map<String, Int> = mapOf(
        "mainColor" to mainColor,
        "toolbarArea.backgroundColor" to toolbarArea.backgroundColor,
        "toolbarArea.toolbarOutline" to toolbarArea.toolbarOutline,
        "chatArea.backgroundColor" to chatArea.backgroundColor,
        "chatArea.attachmentIconsColor" to chatArea.attachmentIconsColor,
        "chatArea.mainColorPrimaryTextColor" to chatArea.mainColorPrimaryTextColor,
        "chatArea.progressViewsColor" to chatArea.progressViewsColor,
        "chatArea.incomingBubbleColor" to chatArea.incomingBubbleColor,
        "chatArea.outcomingBubbleColor" to chatArea.outcomingBubbleColor,
        "chatArea.incomingBubbleTextColor" to chatArea.incomingBubbleTextColor,
        "chatArea.outcomingBubbleTextColor" to chatArea.outcomingBubbleTextColor,
        "chatArea.incomingBubbleLinkColor" to chatArea.incomingBubbleLinkColor,
        "chatArea.outcomingBubbleLinkColor" to chatArea.outcomingBubbleLinkColor,
        "chatArea.incomingMarkdownCodeTextColor" to chatArea.incomingMarkdownCodeTextColor,
        "chatArea.outcomingMarkdownCodeTextColor" to chatArea.outcomingMarkdownCodeTextColor,
        "chatArea.incomingMarkdownCodeBackgroundColor" to chatArea.incomingMarkdownCodeBackgroundColor,
        "chatArea.outcomingMarkdownCodeBackgroundColor" to chatArea.outcomingMarkdownCodeBackgroundColor,
        "chatArea.incomingBlockQuoteColor" to chatArea.incomingBlockQuoteColor,
        "chatArea.outcomingBlockQuoteColor" to chatArea.outcomingBlockQuoteColor,
        "chatArea.incomingFileTextColor" to chatArea.incomingFileTextColor,
        "chatArea.outcomingFileTextColor" to chatArea.outcomingFileTextColor,
        "chatArea.incomingFileIconColor" to chatArea.incomingFileIconColor,
        "chatArea.outcomingFileIconColor" to chatArea.outcomingFileIconColor,
        "chatArea.incomingFileBackgroundColor" to chatArea.incomingFileBackgroundColor,
        "chatArea.outcomingFileBackgroundColor" to chatArea.outcomingFileBackgroundColor
    )

    /**
     * The companion builds themes from the SDK's resource colours.
     */
    companion object {
        /** The SDK's own theme, from colors_synevik.xml. */
        @JvmStatic
        fun fromResources(context: Context): HCTheme {
            // Resolves a colour resource through the context, so the values follow its current
            // configuration; an unknown id throws Resources.NotFoundException.
            fun c(id: Int) = ContextCompat.getColor(context, id)
            // customMainColor and preChatTheme are left to their defaults, so this theme uses
            // hc_main as its main colour and the stock Continue background. Several fields share
            // one resource: markdown code text reuses the bubble text colours, the incoming block
            // quote reuses the incoming link colour, and every outgoing file colour is the
            // outgoing text colour. ChatAreaTheme.usesCustomMainColor also stays false.
            return HCTheme(
                defaultMainColor = c(R.color.hc_main),
                toolbarArea = ToolbarAreaTheme(c(R.color.hc_toolbar_background), c(R.color.hc_toolbar_outline)),
                chatArea = ChatAreaTheme(
                    backgroundColor = c(R.color.hc_chat_background),
                    avatarTheme = AvatarTheme(c(R.color.hc_avatar_placeholder), true),
                    attachmentIconsColor = c(R.color.hc_attachment_icons),
                    mainColorPrimaryTextColor = c(R.color.hc_main_primary_text),
                    progressViewsColor = c(R.color.hc_progress),
                    incomingBubbleColor = c(R.color.hc_incoming_bubble),
                    outcomingBubbleColor = c(R.color.hc_outgoing_bubble),
                    incomingBubbleTextColor = c(R.color.hc_incoming_text),
                    outcomingBubbleTextColor = c(R.color.hc_outgoing_text),
                    incomingBubbleLinkColor = c(R.color.hc_incoming_link),
                    outcomingBubbleLinkColor = c(R.color.hc_outgoing_link),
                    incomingMarkdownCodeTextColor = c(R.color.hc_incoming_text),
                    outcomingMarkdownCodeTextColor = c(R.color.hc_outgoing_text),
                    incomingMarkdownCodeBackgroundColor = c(R.color.hc_incoming_code_background),
                    outcomingMarkdownCodeBackgroundColor = c(R.color.hc_outgoing_code_background),
                    incomingBlockQuoteColor = c(R.color.hc_incoming_link),
                    outcomingBlockQuoteColor = c(R.color.hc_outgoing_text),
                    incomingFileTextColor = c(R.color.hc_incoming_text),
                    outcomingFileTextColor = c(R.color.hc_outgoing_text),
                    incomingFileIconColor = c(R.color.hc_main),
                    outcomingFileIconColor = c(R.color.hc_outgoing_text),
                    incomingFileBackgroundColor = c(R.color.hc_main),
                    outcomingFileBackgroundColor = c(R.color.hc_outgoing_text)
                )
            )
        }
    }
}
