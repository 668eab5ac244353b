/*
 * Turns an HCTheme into the concrete colors and drawables used by chat message views. Colors come
 * from string keys looked up in a ThemeColors instance, which setTheme keeps in step with the
 * theme property; the same call also clears the per-direction MessageColors caches. Most getters
 * branch on whether the theme uses a custom main color. If it does, colors derive from the main
 * color and are checked against a background by luminance group. If not, each direction reads its
 * own outcoming or incoming key. The drawable producers feed these colors into DrawableBuilder
 * rectangles and ovals with dp-based corners and strokes.
 */
package com.synevik.library

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import com.synevik.library.core.options.theme.HCTheme
import com.synevik.library.utils.views.messages.HcMessageView.MessageColors
import top.defaults.drawabletoolbox.DrawableBuilder

/**
 * Resolves colors and drawables for chat messages from the current theme.
 * The provided theme must not be null.
 */
class ChatMessageStyler(
    private val context: Context,
    defaultThemeProvider: ThemeProvider
) {

    /**
     * Key-based color lookup for the current theme. Every getThemeColor call, getMessageColors
     * call and file-color read goes through it, so it must receive each new theme through
     * applyTheme.
     */
    private val themeColors = ThemeColors(context)
    /**
     * Outside init it is changed only through setTheme, which also pushes the theme to themeColors
     * and clears the caches.
     */
    var theme: HCTheme
        private set

    // cached message colors are only read here and are reset whenever the theme changes
    private var cachedOutgoingColors: MessageColors? = null
    private var cachedIncomingColors: MessageColors? = null

    init {
        setTheme(defaultThemeProvider.provideTheme())
        // The direct assignment is what Kotlin counts as initializing the non-null theme property,
        // because an assignment made inside a called method does not satisfy definite
        // initialization. As a result, provideTheme is called twice during construction.
        theme = defaultThemeProvider.provideTheme()
    }

    fun setTheme(theme: HCTheme) = updateTheme(theme)

    private fun updateTheme(theme: HCTheme) {
        this.theme = theme
        applyTheme(theme)
    }

    // =============================================================================================
    // GETTERS
    // =============================================================================================

    // returns avatar color, or the theme's placeholder color (or a default blue) if it is null or 0
    fun resolveAvatarColor(rgb: Int?): Int = rgb?.takeIf { it != 0 }
        ?: theme.chatArea.avatarTheme?.avatarPlaceholderBackgroundColor
        ?: -12483341

    // returns main color from theme
    val mainColor get() = themeColors.getColor("mainColor")

    /**
     * Reads theme.usesCustomMainColor(), a different member from the
     * theme.chatArea.usesCustomMainColor flag that the file color getters check, so the two
     * branches can differ for one theme.
     */
    val isCustomMainColorUsed get() = theme.usesCustomMainColor()

    /**
     * Uses the configured icon color unless it falls into the same luminance group as the chat
     * background; in that case ColorUtils.tint of the background is used instead.
     */
    val attachmentIconsColor
        get() = pickContrastingColor(
            themeColors.getColor("chatArea.attachmentIconsColor"),
            themeColors.getColor("chatArea.backgroundColor")
        )

    /**
     * False when the theme has no avatarTheme.
     */
    val isAvatarVisible: Boolean get() = theme.chatArea.avatarTheme?.isCustomerAvatarVisible ?: false

    val mainPrimaryTextColor get() = themeColors.getColor("chatArea.mainColorPrimaryTextColor")

    fun getThemeColor(key: String): Int {
        return themeColors.getColor(key)
    }

    fun getThemeColorOrNull(key: String): Int? {
        return themeColors.getColorOrNull(key)
    }

    private fun applyTheme(theme: HCTheme) {
        themeColors.setTheme(theme)
        cachedOutgoingColors = null
        cachedIncomingColors = null
    }

    /**
     * Builds the full color set for one bubble direction. In custom-main-color mode an outgoing
     * bubble uses one readable color for text, links, code, quotes and files, while an incoming
     * bubble mostly reads its incoming keys. Otherwise every field comes from the direction's own
     * key.
     */
    fun getMessageColors(isOutgoing: Boolean): MessageColors {
        // applyTheme sets both caches to null, so a cached value can only belong to the current
        // theme.
        val cached = if (isOutgoing) cachedOutgoingColors else cachedIncomingColors
        if (cached != null) return cached

        val bubbleColor = if (isOutgoing) {
            themeColors.getColor("chatArea.outcomingBubbleColor")
        } else {
            themeColors.getColor("chatArea.incomingBubbleColor")
        }

        // Starts as mainPrimaryTextColor and becomes ColorUtils.tone(bubbleColor) when both share
        // a luminance group. It is a var because it is later reused as the fileColor.
        var readableColor = pickReadableColor(mainPrimaryTextColor, bubbleColor)

        val textColor: Int
        val linkColor: Int
        val codeTextColor: Int
        val codeBackgroundColor: Int
        val blockQuoteColor: Int

        if (isCustomMainColorUsed) {
            textColor = if (isOutgoing) readableColor else themeColors.getColor("chatArea.incomingBubbleTextColor")

            linkColor = if (isOutgoing) {
                readableColor
            } else {
                // The incoming link color is the only incoming color checked for readability
                // against the bubble; the other incoming colors are taken from their keys
                // unchanged.
                pickReadableColor(
                    themeColors.getColor("chatArea.incomingBubbleLinkColor"),
                    bubbleColor
                )
            }

            codeTextColor = if (isOutgoing) readableColor else themeColors.getColor("chatArea.incomingMarkdownCodeTextColor")

            codeBackgroundColor = if (isOutgoing) {
                // The outgoing code background is the readable color faded by 0.5, so it stays in
                // the same hue as the text drawn on it.
                ColorUtils.fade(readableColor, 0.5f)
            } else {
                themeColors.getColor("chatArea.incomingMarkdownCodeBackgroundColor")
            }

            blockQuoteColor = if (isOutgoing) readableColor else themeColors.getColor("chatArea.incomingBlockQuoteColor")

            // For incoming bubbles the file color is taken from its key instead of from the
            // readable color computed above.
            if (!isOutgoing) {
                readableColor = themeColors.getColor("chatArea.incomingFileTextColor")
            }
        } else {
            textColor = if (isOutgoing) {
                themeColors.getColor("chatArea.outcomingBubbleTextColor")
            } else {
                themeColors.getColor("chatArea.incomingBubbleTextColor")
            }

            linkColor = if (isOutgoing) {
                themeColors.getColor("chatArea.outcomingBubbleLinkColor")
            } else {
                themeColors.getColor("chatArea.incomingBubbleLinkColor")
            }

            codeTextColor = if (isOutgoing) {
                themeColors.getColor("chatArea.outcomingMarkdownCodeTextColor")
            } else {
                themeColors.getColor("chatArea.incomingMarkdownCodeTextColor")
            }

            codeBackgroundColor = if (isOutgoing) {
                themeColors.getColor("chatArea.outcomingMarkdownCodeBackgroundColor")
            } else {
                themeColors.getColor("chatArea.incomingMarkdownCodeBackgroundColor")
            }

            blockQuoteColor = if (isOutgoing) {
                themeColors.getColor("chatArea.outcomingBlockQuoteColor")
            } else {
                themeColors.getColor("chatArea.incomingBlockQuoteColor")
            }

            // In this mode the earlier readable value is discarded, and the variable carries the
            // direction's file text color.
            readableColor = if (isOutgoing) {
                themeColors.getColor("chatArea.outcomingFileTextColor")
            } else {
                themeColors.getColor("chatArea.incomingFileTextColor")
            }
        }

        // readableColor ends up as fileColor in both modes.
        return MessageColors(
            baseTextColor = textColor,
            linkColor = linkColor,
            codeTextColor = codeTextColor,
            codeBackgroundColor = codeBackgroundColor,
            blockQuoteColor = blockQuoteColor,
            fileColor = readableColor,
            bubbleColor = bubbleColor
        )
    }

    /**
     * Feeds createBlockQuoteDrawable. Unlike getMessageColors, the custom-mode outgoing case uses
     * mainPrimaryTextColor without checking it against the bubble's luminance group.
     */
    private fun getBlockQuoteColor(isOutgoing: Boolean): Int {
        return if (isCustomMainColorUsed) {
            if (isOutgoing) {
                mainPrimaryTextColor
            } else {
                themeColors.getColor("chatArea.incomingBlockQuoteColor")
            }
        } else if (isOutgoing) {
            themeColors.getColor("chatArea.outcomingBlockQuoteColor")
        } else {
            themeColors.getColor("chatArea.incomingBlockQuoteColor")
        }
    }

    /**
     * Checks theme.chatArea.usesCustomMainColor rather than isCustomMainColorUsed. In that mode
     * outgoing files use mainPrimaryTextColor. Incoming files use mainColor, replaced by
     * ColorUtils.tone of the chat background when the two share a luminance group.
     */
    fun getFileTextColor(isOutgoing: Boolean): Int {
        return if (theme.chatArea.usesCustomMainColor) {
            if (isOutgoing) {
                mainPrimaryTextColor
            } else {
                pickReadableColor(
                    mainColor,
                    themeColors.getColor("chatArea.backgroundColor")
                )
            }
        } else {
            if (isOutgoing) {
                themeColors.getColor("chatArea.outcomingFileTextColor")
            } else {
                themeColors.getColor("chatArea.incomingFileTextColor")
            }
        }
    }

    /**
     * In custom mode the icon and the background (next method) both come from resolveMainColor, so
     * they resolve to the same color for a given direction.
     */
    fun getFileIconColor(isOutgoing: Boolean): Int {
        return if (theme.chatArea.usesCustomMainColor) {
            resolveMainColor(isOutgoing)
        } else if (isOutgoing) {
            themeColors.getColor("chatArea.outcomingFileIconColor")
        } else {
            themeColors.getColor("chatArea.incomingFileIconColor")
        }
    }

    fun getFileBackgroundColor(isOutgoing: Boolean): Int {
        return if (theme.chatArea.usesCustomMainColor) {
            resolveMainColor(isOutgoing)
        } else if (isOutgoing) {
            themeColors.getColor("chatArea.outcomingFileBackgroundColor")
        } else {
            themeColors.getColor("chatArea.incomingFileBackgroundColor")
        }
    }

    // returns progress color
    fun getProgressColor(backgroundColor: Int): Int {
        // Example: if progressViewsColor and backgroundColor fall in the same luminance group, the
        // result is ColorUtils.tint(backgroundColor); otherwise progressViewsColor is returned
        // unchanged.
        return pickContrastingColor(
            getThemeColor("chatArea.progressViewsColor"),
            backgroundColor
        )
    }

    // returns color that was toned for theme
    fun toneForTheme(color: Int): Int {
        // With a custom main color the input only acts as a fallback. mainColor is returned unless
        // it shares a luminance group with color; in that case tint(color) is returned, not tone.
        return if (isCustomMainColorUsed) {
            pickContrastingColor(mainColor, color)
        } else {
            ColorUtils.tone(color)
        }
    }

    // returns color that was tinted for theme
    fun tintForTheme(color: Int): Int {
        // Takes the same custom-mode path as toneForTheme, so both return the same value there;
        // only the non-custom path differs.
        return if (isCustomMainColorUsed) {
            pickContrastingColor(mainColor, color)
        } else {
            ColorUtils.tint(color)
        }
    }

    /**
     * Shared by the file icon and file background colors.
     */
    private fun resolveMainColor(isOutgoing: Boolean): Int {
        return if (isOutgoing) {
            mainPrimaryTextColor
        } else {
            pickContrastingColor(
                mainColor,
                themeColors.getColor("chatArea.backgroundColor")
            )
        }
    }

    /**
     * Returns a unless it falls in the same ColorUtils.luminanceGroup as b; in that case
     * ColorUtils.tint(b) replaces it.
     */
    private fun pickContrastingColor(a: Int, b: Int): Int {
        return if (ColorUtils.luminanceGroup(a) == ColorUtils.luminanceGroup(b)) {
            ColorUtils.tint(b)
        } else {
            a
        }
    }

    /**
     * Same test as pickContrastingColor, but the replacement is ColorUtils.tone(b).
     */
    private fun pickReadableColor(a: Int, b: Int): Int {
        return if (ColorUtils.luminanceGroup(a) == ColorUtils.luminanceGroup(b)) {
            ColorUtils.tone(b)
        } else {
            a
        }
    }

    // =============================================================================================
    // VIEW PRODUCERS
    // =============================================================================================

    // returns stroked drawable for file message bubble
    fun createFileDrawable(isOutgoing: Boolean): Drawable {
        return createStrokedRect(getFileBackgroundColor(isOutgoing))
    }

    // returns ripple drawable for file message bubble
    fun createFileRippleDrawable(isOutgoing: Boolean): Drawable {
        return createRippleRect(getFileBackgroundColor(isOutgoing))
    }

    // returns drawable with colors for file message bubble depending on state
    fun createFileStateDrawable(): Drawable {
        // Uses the incoming file background (isOutgoing = false) regardless of message direction.
        val baseColor = getFileBackgroundColor(false)
        val strokedRect = createStrokedRect(baseColor)
        val strokedRectAlpha = createStrokedRect(ColorUtils.fade(baseColor, 0.5f))
        val solidRect = createSolidRect(baseColor)

        // StateListDrawable picks the first entry whose states all match, so pressed+enabled must
        // come before plain enabled. If they were reversed, a pressed view would match the enabled
        // entry and never show the solid fill. The negative attribute matches a disabled view,
        // which gets the half-faded stroke.
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_pressed), solidRect)
        drawable.addState(intArrayOf(android.R.attr.state_enabled), strokedRect)
        drawable.addState(intArrayOf(-android.R.attr.state_enabled), strokedRectAlpha)
        return drawable
    }

    // returns drawable for message bubble
    fun createBubbleDrawable(isOutgoing: Boolean): Drawable {
        // create bubble drawable from the message colors
        return createSolidRect(getMessageColors(isOutgoing).bubbleColor)
    }

    /**
     * Stroke width is fixed at 2 dp. The ripple color is set even when isRippleEnabled is false.
     */
    fun createOvalDrawable(
        strokeColor: Int,
        solidColor: Int,
        rippleColor: Int,
        isRippleEnabled: Boolean
    ): Drawable {
        return DrawableBuilder()
            .oval()
            .solidColor(solidColor)
            .strokeColor(strokeColor)
            .ripple(isRippleEnabled)
            .rippleColor(rippleColor)
            .strokeWidth(DimenUtils.dp(context, 2))
            .build()
    }

    /**
     * The block quote fill is the direction's quote color faded by 0.5.
     */
    fun createBlockQuoteDrawable(isOutgoing: Boolean): Drawable {
        val blockQuoteColor = getBlockQuoteColor(isOutgoing)
        return createSolidRect(ColorUtils.fade(blockQuoteColor, .5f))
    }

    fun createCardTitleTheme(): HCTheme.CardTitleDescriptionTheme {
        // With a custom main color the card sits on the chat background; otherwise it sits on the
        // incoming bubble color.
        val backgroundColor = if (isCustomMainColorUsed) {
            getThemeColor("chatArea.backgroundColor")
        } else {
            getThemeColor("chatArea.incomingBubbleColor")
        }

        // Title and shade are both ColorUtils.tone of the background. The description goes through
        // toneForTheme, so in custom mode it becomes mainColor unless that shares the background's
        // luminance group.
        return HCTheme.CardTitleDescriptionTheme(
            titleColor = ColorUtils.tone(backgroundColor),
            descriptionColor = toneForTheme(backgroundColor),
            shadeColor = ColorUtils.tone(backgroundColor),
            backgroundColor = backgroundColor,
        )
    }

    /**
     * Default parameter values are evaluated on each call, so the 5 dp corner radius is computed
     * from the context every time the argument is omitted.
     */
    fun createSolidRect(
        color: Int,
        cornerRadius: Int = DimenUtils.dp(context, 5)
    ): Drawable {
        return DrawableBuilder()
            .rectangle()
            .strokeWidth(0)
            .cornerRadius(cornerRadius)
            .solidColor(color)
            .build()
    }

    /**
     * rippleColor defaults to the stroke color faded by 0.5. The stroke width is 1.5 dp via
     * dpToPx, while the corners default to 5 dp.
     */
    fun createStrokedRect(
        strokeColor: Int,
        rippleColor: Int = ColorUtils.fade(strokeColor, .5f),
        dash: Boolean = false,
        cornerRadius: Int = DimenUtils.dp(context, 5)
    ): Drawable {
        val builder = DrawableBuilder()
            .rectangle()
            .strokeWidth(DimenUtils.dpToPx(context, 1.5f))
            .cornerRadius(cornerRadius)
            .strokeColor(strokeColor)
            .rippleColor(rippleColor)
            .ripple(true)
        // Dashes and gaps are both 2 dp wide, giving an evenly broken outline.
        if (dash) {
            val dashSize = DimenUtils.dp(context, 2)
            builder.dashWidth(dashSize).dashGap(dashSize)
        }
        return builder.build()
    }

    /**
     * Sets no solid color and a zero stroke width; the given color is used only as the ripple
     * color.
     */
    fun createRippleRect(
        color: Int,
        cornerRadius: Int = DimenUtils.dp(context, 5)
    ): Drawable {
        return DrawableBuilder()
            .rectangle()
            .strokeWidth(0)
            .cornerRadius(cornerRadius)
            .ripple(true)
            .rippleColor(color)
            .build()
    }

    /**
     * A fun interface, so a Kotlin lambda can be passed wherever a ResolverListener is expected.
     */
    fun interface ResolverListener {
        fun onResolverChanged(resolver: ChatMessageStyler)
    }

    /**
     * Supplies the theme read in init. It is also a fun interface, so a lambda returning an
     * HCTheme can be passed.
     */
    fun interface ThemeProvider {
        fun provideTheme(): HCTheme
    }
}
