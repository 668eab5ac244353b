/*
 * A toolbar view that inflates a fixed layout holding a title, a home button, a container of menu
 * buttons and an outline strip, and recolors them when a ChatMessageStyler reports a change. Menus
 * are stored as item lists under integer keys, and selectMenu rebuilds the button container from
 * the list for the chosen key. Icon overrides from setMenuIcon and the icon color from
 * onResolverChanged are kept in fields, so menus built later still use them. With a centered
 * title, the title margins are recalculated once the button container has a measured width, which
 * keeps the title centered between the home button and the menu.
 */
package com.synevik.library.utils.views.kb_toolbar

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.synevik.library.ChatMessageStyler
import com.synevik.library.R
import com.synevik.library.ToolbarMenuItem
import com.synevik.library.contrastTextColor
import com.synevik.library.dp
import com.synevik.library.iconColor
import com.synevik.library.show
import com.synevik.library.showTooltip
import kotlin.math.max

class HcToolbarSimple : LinearLayout, ChatMessageStyler.ResolverListener {

    /**
     * START gives the title a fixed 16dp start margin, while CENTER balances the margins against
     * the widths of the home button and the menu.
     */
    enum class TitleGravity{ START, CENTER }

    /**
     * Starts at Int.MIN_VALUE, so no key counts as selected until selectMenu has run.
     */
    private var currentMenuKey = Int.MIN_VALUE
    /**
     * The default selectImmediately in setMenuItems and setMenuItemAt is evaluated before
     * insertion, so it is true only while this map is still empty.
     */
    private val menuItemsByKey = mutableMapOf<Int, List<ToolbarMenuItem>>()
    /**
     * Stays white until onResolverChanged derives it from the background color; menu icons created
     * afterwards read the current value.
     */
    private var iconColor = Color.WHITE
    /**
     * Overrides are keyed by menu item id and outlive menu rebuilds, so createMenuItemView prefers
     * them to the item's iconRes.
     */
    private val iconDrawables = SparseArray<Drawable>()
    private var rippleDrawable: Drawable? = null
    /**
     * Each call builds a separate drawable from the constant state, so views do not share one
     * background instance; it yields null whenever rippleDrawable is null.
     */
    private fun getRippleDrawableNew() = rippleDrawable?.mutate()?.constantState?.newDrawable()

    private var titleGravity: TitleGravity = TitleGravity.START

    /**
     * CENTER relies on current view widths, which are 0 before layout, so the margins stay at 0
     * until selectMenu recalculates them after layout.
     */
    fun setTitleGravity(gravity: TitleGravity) {
        titleGravity = gravity
        when(gravity) {
            TitleGravity.START -> {
                val params = titleView.layoutParams as ConstraintLayout.LayoutParams
                params.marginStart = context.dp(16)
                params.marginEnd = 0
                titleView.layoutParams = params
                titleView.gravity = Gravity.START
            }
            TitleGravity.CENTER -> {
                titleView.gravity = Gravity.CENTER
                updateTitleMargins()
            }
        }
    }

    // Balances the title margins so it stays centered between the home button and the menu
    private fun updateTitleMargins() {
        // A hidden home button counts as 0. Example: home 48px, buttons 96px gives actualMargin
        // 96, marginStart 48 and marginEnd 0, so each side reserves 96px in total.
        val width = if (homeButton.visibility == View.VISIBLE) homeButton.width else 0
        val actualMargin = max(width, buttonsContainer.width)
        val params = titleView.layoutParams as ConstraintLayout.LayoutParams
        params.marginStart = (actualMargin - width)
        params.marginEnd = (actualMargin - buttonsContainer.width)
        titleView.layoutParams = params
    }

    //  VIEWS
    private val titleView: TextView
    private val homeButton: ImageView
    private val buttonsContainer: LinearLayout
    private val toolbarOutline: View

    //LISTENER
    var onMenuItemClick: ((id: Int) -> Unit) = {}
    var onHomeClick: (() -> Unit) = {}
    var onTitleClick: (() -> Unit) = {}

    var title : CharSequence = ""
        set(value) {
            field = value
            titleView.text = value
        }

    /**
     * selectMenu reads this to choose between show(250L) and making the container visible at once.
     */
    var needToShowAnimation = true
    var forceStopAnimation = false

    /**
     * The click lambdas read the properties at click time, so assigning onHomeClick or
     * onTitleClick later takes effect without rebinding. The gravity call applies the START
     * margins by default.
     */
    private fun initListeners() {
        homeButton.setOnClickListener { onHomeClick.invoke() }
        titleView.setOnClickListener { onTitleClick() }
        setTitleGravity(titleGravity)
    }

    /**
     * Views must be looked up before initListeners, because setTitleGravity reads titleView's
     * layout params.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.layout_hc_toolbar_simple, this)
        titleView = findViewById(R.id.hc_toolbar_title)
        homeButton = findViewById(R.id.hc_home)
        buttonsContainer = findViewById(R.id.hc_buttons_container)
        toolbarOutline = findViewById(R.id.toolbar_outline)
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.layout_hc_toolbar_simple, this)
        titleView = findViewById(R.id.hc_toolbar_title)
        homeButton = findViewById(R.id.hc_home)
        buttonsContainer = findViewById(R.id.hc_buttons_container)
        toolbarOutline = findViewById(R.id.toolbar_outline)
        initListeners()
        // This runs after initListeners, so a title or icon set in XML is applied last.
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.layout_hc_toolbar_simple, this)
        titleView = findViewById(R.id.hc_toolbar_title)
        homeButton = findViewById(R.id.hc_home)
        buttonsContainer = findViewById(R.id.hc_buttons_container)
        toolbarOutline = findViewById(R.id.toolbar_outline)
        initListeners()
        applyAttributes(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.layout_hc_toolbar_simple, this)
        titleView = findViewById(R.id.hc_toolbar_title)
        homeButton = findViewById(R.id.hc_home)
        buttonsContainer = findViewById(R.id.hc_buttons_container)
        toolbarOutline = findViewById(R.id.toolbar_outline)
        initListeners()
        applyAttributes(attrs)
    }

    /**
     * Only the attributes present in XML are visited through indexCount and getIndex, so a missing
     * title leaves the text untouched. A home_icon without a resource id resolves to the -1
     * sentinel and is ignored.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        if (attrs == null) return
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.Toolbar) ?: return
        val attrsCnt = typedArray.indexCount
        for (i in 0 until attrsCnt) {
            val attr = typedArray.getIndex(i)
            when (attr) {
                R.styleable.Toolbar_toolbar_title -> titleView.text = typedArray.getText(attr)
                R.styleable.Toolbar_home_icon -> {
                    val resourceId = typedArray.getResourceId(attr, -1)
                    if (resourceId != -1) homeButton.setImageResource(resourceId)
                }
            }
        }
        // The TypedArray must be recycled once reading is finished.
        typedArray.recycle()
    }

    fun setHomeButtonVisible(visible: Boolean) {
        homeButton.isVisible = visible
    }

    fun setHomeIcon(@DrawableRes iconRes: Int) {
        homeButton.setImageResource(iconRes)
    }

    fun setTitleNoAnim(@StringRes titleRes: Int) {
        setTitleNoAnim(context.getString(titleRes))
    }

    fun setTitleNoAnim(toolbarTitle: String) {
        // The flag is true only while the title setter runs, and it is reset to false right after.
        forceStopAnimation = true
        this.title = toolbarTitle
        forceStopAnimation = false
    }

    fun setMenuIcon(menuItemId: Int, icon: Drawable) {
        // The override is stored even when the id is not in the current menu, so a later rebuild
        // picks it up.
        iconDrawables.put(menuItemId, icon)
        val menuItemConfigIndex = menuItemsByKey[currentMenuKey]?.indexOfFirst {
            it.id == menuItemId
        } ?: return
        // The item's position in the selected list is used as the child index. Example: an item at
        // index 2 with three children updates child 2, and an index outside the child range is
        // skipped.
        if (menuItemConfigIndex >= 0 && menuItemConfigIndex <= (buttonsContainer.childCount - 1)) {
            buttonsContainer.getChildAt(menuItemConfigIndex)
                .findViewById<ImageView>(R.id.icon)
                .setImageDrawable(icon)
        }
    }

    override fun onResolverChanged(resolver: ChatMessageStyler) {
        // A custom main color takes priority over the theme's toolbar background.
        val backgroundColor = if (resolver.isCustomMainColorUsed)
            resolver.mainColor
        else
            resolver.getThemeColor("toolbarArea.backgroundColor")
        toolbarOutline.setBackgroundColor(resolver.getThemeColor("toolbarArea.toolbarOutline"))
        iconColor = backgroundColor.iconColor()
        setBackgroundColor(backgroundColor)
        titleView.setTextColor(backgroundColor.contrastTextColor())
        homeButton.apply {
            setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
            background = getRippleDrawableNew()
        }
        buttonsContainer.run {
            // Child i is matched with items[i]. A child without a matching item is tinted with
            // iconColor, and non-tintable items keep their current filter.
            val items = menuItemsByKey[currentMenuKey]
            for (i in 0 until childCount) {
                val item = items?.getOrNull(i)
                getChildAt(i).findViewById<ImageView>(R.id.icon).apply {
                    if (item == null || item.isTintable) setColorFilter(item?.tintColor ?: iconColor)
                    background = getRippleDrawableNew()
                }
            }
        }
    }

    /**
     * If key is already selected, selectImmediately does not redraw the new list, because
     * selectMenu returns early for the current key.
     */
    fun setMenuItems(
        key: Int,
        menu: List<ToolbarMenuItem>,
        selectImmediately: Boolean = menuItemsByKey.isEmpty()
    ) {
        menuItemsByKey[key] = menu
        if (selectImmediately) selectMenu(key)
    }

    fun setMenuItemAt(
        key: Int,
        menuItem: ToolbarMenuItem,
        selectImmediately: Boolean = menuItemsByKey.isEmpty()
    ) {
        menuItemsByKey[key] = listOf(menuItem)
        if (selectImmediately) selectMenu(key)
    }

    /**
     * It always writes to key 1 and replaces whatever list was stored there.
     */
    fun setMenuItem(menuItem: ToolbarMenuItem, selectImmediately: Boolean = true) {
        val key = 1
        menuItemsByKey[key] = listOf(menuItem)
        if (selectImmediately) {
            // Clears the current key so the new item is shown even when key 1 is already selected.
            currentMenuKey = Int.MIN_VALUE
            selectMenu(key)
        }
    }

    fun selectMenu(key: Int) {
        // Repeated selection of the same key is a no-op, so the buttons are not rebuilt.
        if (currentMenuKey == key) return
        currentMenuKey = key
        buttonsContainer.removeAllViews()
        // The container is cleared and hidden before the lookup, so an unknown key still becomes
        // current and leaves no buttons, with the container GONE.
        buttonsContainer.visibility = View.GONE
        val menu = menuItemsByKey[key] ?: return
        menu.forEach { menuItem ->
            val view = createMenuItemView(menuItem) ?: return@forEach
            buttonsContainer.addView(view)
        }
        if (needToShowAnimation) buttonsContainer.show(250L) else buttonsContainer.visibility = View.VISIBLE
        if (titleGravity == TitleGravity.CENTER) {
            // Margins need the container's measured width, so when layout is still pending a
            // one-shot listener waits for it and then removes itself.
            if (!ViewCompat.isLaidOut(buttonsContainer) || buttonsContainer.isLayoutRequested) {
                buttonsContainer.addOnLayoutChangeListener(object :
                    View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        updateTitleMargins()
                    }
                })
            } else {
                updateTitleMargins()
            }
        }
    }

    private fun createMenuItemView(menuItem: ToolbarMenuItem): View? {
        // The view is inflated with no parent, so its layout params are set explicitly below as a
        // square of hc_icon_toolbar_size, centered vertically.
        val view = inflate(context, R.layout.layout_hc_toolbar_menu_item, null)
        val size =
            view.context.resources.getDimensionPixelSize(R.dimen.hc_icon_toolbar_size)
        val params = FrameLayout.LayoutParams(size, size, Gravity.CENTER_VERTICAL)
        val icon = view.findViewById<ImageView>(R.id.icon)
        val customDrawable = iconDrawables.get(menuItem.id)
        if (customDrawable == null) {
            icon.setImageResource(menuItem.iconRes)
        } else {
            icon.setImageDrawable(customDrawable)
        }
        icon.background = getRippleDrawableNew()
        icon.setOnClickListener {
            onMenuItemClick(menuItem.id)
        }
        // Non-tintable items keep their own colors. The tint is fixed when the view is created,
        // and later color changes reach it only through onResolverChanged.
        if (menuItem.isTintable) {
            icon.setColorFilter(menuItem.tintColor ?: iconColor)
        }

        val newLabel = view.findViewById<View>(R.id.new_indicator)
        // The new-item indicator is shown only when isNew is true.
        newLabel.isVisible = menuItem.isNew

        view.layoutParams = params
        // A long-click tooltip is attached only when the item has a hint.
        menuItem.hint?.let { message ->
            view.setOnLongClickListener {
                view.context.showTooltip(message.toString())
                true
            }
        }
        return view
    }
}
