/*
 * Hosts the knowledge-base screens as child fragments in one container: a categories list,
 * category or section details, and single articles, with one shared toolbar that follows whichever
 * child is current. The view model's state drives the flow. SiteLoaded builds the first page from
 * the fragment arguments, LocaleChanged refreshes the children and the locale badge, and Loading
 * and Error drive the placeholder. Children report back through the three listener interfaces,
 * which push new children or update the toolbar. Titles and menu keys are cached per child tag so
 * that back-stack changes can restore them, and an article URL argument is resolved through
 * ArticleLoader, whose callback opens the found article.
 */
package com.synevik.library

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.goodayapps.widget.AvatarDrawable
import com.synevik.library.utils.views.kb_toolbar.HcToolbarSimple
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import top.defaults.drawabletoolbox.DrawableBuilder
import top.defaults.drawabletoolbox.LayerDrawableBuilder
import java.util.Locale

class KbArticleContainerFragment : BaseKbFragment(),
    KbArticleFragment.ArticleListener,
    KbCategoriesFragment.CategoriesListener,
    KbCategoryDetailsFragment.CategoryDetailsListener {

    /**
     * Adds no members of its own. A host activity or parent fragment implementing it receives back
     * requests from the toolbar.
     */
    interface Listener : BaseKbFragment.BaseKbListener

    /**
     * Set in onAttach and cleared in onDetach, so listener calls outside that window do nothing
     * because of the safe call.
     */
    private var listener: Listener? = null

    private var _binding: KbContainerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading binding outside that window
     * throws because of the non-null assertion.
     */
    private val binding: KbContainerBinding
        get() = _binding!!

    private val viewModel: KbViewModel by viewModel()

    /**
     * Toolbar title per child fragment tag, written by onTitleChanged and read back by
     * restoreTitle, which falls back to an empty title for an unknown tag.
     */
    private val titles = mutableMapOf<String, String>()
    /**
     * Selected menu key per child fragment tag, written by showMenu and read by restoreMenu, which
     * falls back to -1 for a tag with no entry.
     */
    private val menuKeys = mutableMapOf<String, Int>()

    /**
     * Koin resolves this on first access with requireContext(), so it must first be touched while
     * the fragment is attached, as initFromArguments does.
     */
    private val articleLoader: ArticleLoader by inject { parametersOf(requireContext()) }

    /**
     * Lazy, so the same callback object is handed to addCallback on every run of
     * initFromArguments.
     */
    private val loadCallback: ArticleLoader.ArticleLoadCallback by lazy { createLoadCallback() }

    companion object Factory {
        private const val ARG_TYPE = "type"
        private const val ARG_ARTICLE_URL = "article_url"
        private const val ARG_ARTICLE_ID = "article_id"
        private const val ARG_PICKER_MODE = "picker_mode"
        private const val ARG_ARTICLE_NAME = "article_name"

        private const val TAG_KB_CATEGORIES_FRAGMENT = "HcKbCategoriesFragment"
        private const val TAG_KB_ARTICLE_FRAGMENT = "HcKbArticleFragment"
        private const val TAG_KB_CATEGORY_DETAILS_FRAGMENT = "HcKbCategoryDetailsFragment"

        /**
         * Also the fallback in initFromArguments when the type argument is missing.
         */
        private const val TYPE_CATEGORIES = "type_categories"
        private const val TYPE_PREVIEW = "type_preview"

        // Toolbar menu item ids
        private const val ID_ARTICLE_RELOAD = 1
        private const val ID_BACK = 140
        private const val ID_SEARCH = 200
        private const val ID_LOCALE = 500

        fun newCategories(): KbArticleContainerFragment {
            return KbArticleContainerFragment().apply {
                arguments = bundleOf(
                    ARG_TYPE to TYPE_CATEGORIES
                )
            }
        }

        /**
         * Still uses TYPE_CATEGORIES. The categories list is shown first, then the URL is loaded
         * through ArticleLoader, which shows the article once its id is known. The title becomes
         * the first toolbar title.
         */
        fun newArticleByUrl(articleUrl: String, articleTitle: String? = null): KbArticleContainerFragment {
            return KbArticleContainerFragment().apply {
                arguments = bundleOf(
                    ARG_ARTICLE_URL to articleUrl,
                    ARG_ARTICLE_NAME to articleTitle,
                    ARG_TYPE to TYPE_CATEGORIES
                )
            }
        }

        /**
         * Opens one article by id with no categories list behind it. With pickerMode true, the
         * toolbar uses close items and a close home icon instead of back items.
         */
        fun newPreview(
            articleId: Int,
            articleName: String? = null,
            pickerMode: Boolean = false
        ): KbArticleContainerFragment {
            return KbArticleContainerFragment().apply {
                arguments = bundleOf(
                    ARG_ARTICLE_ID to articleId,
                    ARG_ARTICLE_NAME to articleName,
                    ARG_TYPE to TYPE_PREVIEW,
                    ARG_PICKER_MODE to pickerMode
                )
            }
        }
    }

    /**
     * The parent fragment is checked after the context, so when both implement Listener the parent
     * fragment is the one kept.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? Listener)?.let { listener = it }
        (parentFragment as? Listener)?.let { listener = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return KbContainerBinding.inflate(inflater, container, false)
            .also { _binding = it }
            .root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the state flow, whose SiteLoaded result builds the first child page in
        // renderState.
        viewModel.load()
        setBackKeyHandling(true)
    }

    override fun setupToolbar() {
        // A missing bundle or key reads as false.
        val pickerMode = arguments?.getBoolean(ARG_PICKER_MODE) ?: false

        with(binding) {
            hcBrandingView.isVisible = viewModel.isBrandingVisible
            // The click opens branding only when the view is fully opaque, so taps while it is
            // faded are ignored.
            hcBrandingView.setOnClickListener { view ->
                if (view.alpha == 1f) DimenUtils.openBranding(hcBrandingView.context)
            }

            toolbarView.apply {
                // The article name argument becomes the first title. Without one the title stays
                // empty until a child reports a title.
                title = arguments?.get(ARG_ARTICLE_NAME) as? String ?: ""
                setHomeButtonVisible(pickerMode)
                if (pickerMode) {
                    setHomeIcon(R.drawable.ic_hc_close)
                }
                onHomeClick = {
                    activity?.onBackPressed()
                }
            }
        }

        setupToolbarMenu(binding.toolbarView, pickerMode)
        // ID_ARTICLE_RELOAD and ID_SEARCH both reach refreshChildArticle, back goes to the
        // listener, and the locale item opens the picker dialog.
        binding.toolbarView.onMenuItemClick = { itemId ->
            when (itemId) {
                ID_ARTICLE_RELOAD -> refreshChildArticle()
                ID_BACK -> listener?.onBackRequested()
                ID_SEARCH -> refreshChildArticle()
                ID_LOCALE -> showLocalePicker()
            }
        }
    }

    /**
     * Drops every cached title and menu key, so restoreTitle and restoreMenu fall back to an empty
     * title and key -1 until children report again.
     */
    override fun clearCaches() {
        titles.clear()
        menuKeys.clear()
    }

    override fun observeState() {
        super.observeState()
        viewModel.state.observe(viewLifecycleOwner, ::renderState)
    }

    override fun applyTheme() {
        val theme = themeResolver.theme
        binding.bottomOutline.setBackgroundColor(theme.chatArea.backgroundColor)

        binding.toolbarView.apply {
            setTitleGravity(HcToolbarSimple.TitleGravity.START)
            onResolverChanged(themeResolver)
        }
        binding.hcBrandingView.setTheme(theme)
    }

    override fun showMenu(menuKey: Int) {
        binding.toolbarView.selectMenu(menuKey)
        // Recorded per child so that restoreMenu can reselect this menu state later.
        menuKeys[FragmentUtils.currentTag(childFragmentManager)] = menuKey
    }

    /**
     * Branding shows only above an offset of 0.95, so 0.96 shows it and 0.9 hides it. Nothing
     * changes while the view model hides branding.
     */
    override fun onSlideOffset(value: Float) {
        if (viewModel.isBrandingVisible) {
            binding.hcBrandingView.isVisible = value > 0.95f
        }
    }

    /**
     * The home button follows canGoBack here, while onBackStackChanged also shows it in picker
     * mode. The title is cached under the current child's tag for restoreTitle.
     */
    override fun onTitleChanged(title: String) {
        binding.toolbarView.apply {
            setTitleNoAnim(title)
            setHomeButtonVisible(canGoBack)
        }
        titles[FragmentUtils.currentTag(childFragmentManager)] = title
    }

    /**
     * Each selection replaces the container's child through the show methods below, which slide
     * the new child in from the right.
     */
    override fun onArticleSelected(articleId: Int) {
        showArticle(articleId)
    }

    override fun onCategorySelected(item: CategoryItem) {
        // A whole category passes -1 as the section id. A section passes its own id and no title.
        showCategoryDetails(item.categoryId, -1, item.name)
    }

    override fun onSectionSelected(item: SectionItem) {
        showCategoryDetails(item.categoryId, item.sectionId, null)
    }

    override fun onUrlOpened(articleUrl: String) {}

    /**
     * Only forwards the code. The view model's LocaleChanged state then rebuilds the badge and
     * refreshes the children through renderState.
     */
    override fun onLocaleSelected(code: String) {
        viewModel.changeLocale(code)
    }

    /**
     * Builds a 22 dp square badge that shows the current locale code in capitals, then places it
     * on the locale menu item.
     */
    private fun setupLocaleBadge() {
        val avatarSize = DimenUtils.dpToPx(requireContext(), 22)
        // Locale.ROOT keeps the upper-casing independent of the device language.
        val locale = viewModel.locale.uppercase(Locale.ROOT)
        // A custom main color takes precedence over the theme's toolbar background color.
        val badgeColor = if (themeResolver.isCustomMainColorUsed) themeResolver.mainColor else themeResolver.getThemeColor("toolbarArea.backgroundColor")

        fun getBorderShape(accent: Int): Drawable {
            return DrawableBuilder()
                .size(avatarSize)
                .rectangle()
                .strokeWidth(DimenUtils.dpToPx(requireContext(), 1))
                .strokeColor(accent)
                .rippleColor(accent)
                .cornerRadius(DimenUtils.dpToPx(requireContext(), 4))
                .build()
        }

        fun badgeFill(accent: Int): Drawable {
            return AvatarDrawable.Builder().apply {
                size(avatarSize)
                backgroundColor(badgeColor)
                volumetric(AvatarDrawable.Volumetric.NONE)
                setPlaceholder(AvatarDrawable.Placeholder.Builder().apply {
                    // The letters are sized at the badge size divided by 2.5, so a 55 px badge
                    // gets 22 px text.
                    size(avatarSize / 2.5f)
                    text(locale)
                    color(accent)
                    typeface(ResourcesCompat.getFont(requireContext(), R.font.open_sans_medium))
                }.build())
            }.build()
        }

        // The fill uses badgeColor, while the letters and the border use its accent. The border
        // layer is drawn on top of the fill.
        val accentColor = ColorUtils.accent(badgeColor)
        val localeBadge = LayerDrawableBuilder()
            .add(badgeFill(accentColor))
            .add(getBorderShape(accentColor))
            .build()
            .let {
                DrawableBuilder()
                    .baseDrawable(it)
                    .build()
            }

        // The locale badge replaces the icon of ID_LOCALE, and tapping that item opens the
        // locale picker.
        binding.toolbarView.setMenuIcon(ID_LOCALE, localeBadge)
    }

    private fun showLocalePicker() {
        // Without site info the dialog gets an empty list. The current locale is passed along with
        // it.
        val locales = viewModel.siteInfo?.locales ?: emptyList()
        LocalePickerDialog(locales, viewModel.locale)
            .show(childFragmentManager, "KbLocalePickerDialog")
    }

    /**
     * Every state except Loading first hides the placeholder. Error then shows its message, while
     * SiteLoaded and LocaleChanged leave the placeholder hidden.
     */
    private fun renderState(state: KbState) {
        if (state !is KbState.Loading) {
            binding.placeholder.hide()
        }
        when {
            state == KbState.Loading -> binding.placeholder.setLoading()

            state == KbState.LocaleChanged -> refreshChildFragments()

            state == KbState.Error -> binding.placeholder.showError(R.string.hc_error_handler_unknown)

            // SiteLoaded is matched by type, while the other states are compared by equality.
            state is KbState.SiteLoaded -> showFirstPage()
        }
    }

    private fun refreshChildFragments() {
        setupLocaleBadge()
        // The badge is rebuilt first so that it shows the new code. Only children that implement
        // KbChildFragment are refreshed.
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment is KbChildFragment) {
                fragment.refresh()
            }
        }
    }

    private fun refreshChildArticle() {
        // Looks up the article fragment by its tag. When none is found, the reload is skipped.
        val currentFragment = FragmentUtils.findFragment(
            childFragmentManager,
            TAG_KB_ARTICLE_FRAGMENT
        ) as KbArticleFragment?
        currentFragment?.reload()
    }

    private fun showFirstPage() {
        // Re-running this replaces the child fragment according to the arguments each time a
        // SiteLoaded state arrives.
        initFromArguments()
        setupLocaleBadge()
    }

    /**
     * Keeps the first child and pops the back stack once per extra child. The child list is read
     * before any pop runs, so each popped fragment's cached title and menu key are dropped
     * by its tag.
     */
    fun resetToRoot() {
        childFragmentManager.fragments
            .drop(1)
            .forEach { fragment ->
                childFragmentManager.popBackStack()
                menuKeys.remove(fragment.tag)
                titles.remove(fragment.tag)
            }
        // Goes through showMenu, so 2 is also stored as the menu key under whatever tag is
        // current at this point.
        showMenu(2)
        onChildFragmentChanged()
        binding.toolbarView.apply {
            // Without site info the root title falls back to empty.
            title = viewModel.siteInfo?.title ?: ""
            setHomeButtonVisible(false)
            setTitleGravity(HcToolbarSimple.TitleGravity.START)
        }
    }

    private fun initFromArguments() {
        val pickerMode = arguments?.getBoolean(ARG_PICKER_MODE) ?: false

        // Rebuilt here so that the locale item reflects the site info current at this point.
        setupToolbarMenu(binding.toolbarView, pickerMode)

        // A missing or non-string type falls back to TYPE_CATEGORIES.
        when (arguments?.get(ARG_TYPE) as? String ?: TYPE_CATEGORIES) {
            TYPE_CATEGORIES -> {
                showCategories(viewModel.siteInfo?.title)
                val articleUrl = arguments?.getString(ARG_ARTICLE_URL)
                if (articleUrl != null) {
                    // The callback is registered before loading starts, so it receives the start,
                    // failure and success of this load.
                    articleLoader.addCallback(loadCallback)
                    articleLoader.loadByUrl(this, articleUrl)
                }
            }

            TYPE_PREVIEW -> {
                // A missing or non-Int id passes -1 to the article fragment.
                showArticle(arguments?.get(ARG_ARTICLE_ID) as? Int ?: -1)
            }
        }
    }

    private fun showCategories(title: String?) {
        // The categories list replaces the current child with no animation, unlike articles and
        // details, which slide in from the right.
        FragmentUtils.replaceFragment(
            childFragmentManager,
            R.id.fragment_container,
            KbCategoriesFragment.newInstance(title),
            TAG_KB_CATEGORIES_FRAGMENT
        )
        onChildFragmentChanged()
    }

    private fun showArticle(articleId: Int) {
        FragmentUtils.replaceFragment(
            childFragmentManager,
            R.id.fragment_container,
            KbArticleFragment.newInstance(articleId),
            TAG_KB_ARTICLE_FRAGMENT,
            R.anim.anim_hc_enter_from_right,
            R.anim.anim_hc_exit_to_right
        )
        onChildFragmentChanged()
    }

    private fun showCategoryDetails(categoryId: Int, sectionId: Int, title: String?) {
        FragmentUtils.replaceFragment(
            childFragmentManager,
            R.id.fragment_container,
            KbCategoryDetailsFragment.newInstance(categoryId, sectionId, title),
            TAG_KB_CATEGORY_DETAILS_FRAGMENT,
            R.anim.anim_hc_enter_from_right,
            R.anim.anim_hc_exit_to_right
        )
        onChildFragmentChanged()
    }

    private fun restoreTitle() {
        with(binding.toolbarView) {
            // An untagged or uncached child gets an empty title.
            title = titles[FragmentUtils.currentTag(childFragmentManager)] ?: ""
        }
    }

    private fun restoreMenu() {
        with(binding.toolbarView) {
            val menuKey = menuKeys[FragmentUtils.currentTag(childFragmentManager)] ?: -1
            selectMenu(menuKey)
        }
    }

    private fun createLoadCallback(): ArticleLoader.ArticleLoadCallback {
        return object : ArticleLoader.ArticleLoadCallback {
            override fun onLoadingStarted() {
                binding.placeholder.setLoading()
            }

            /**
             * A failure for the argument URL only hides the placeholder, while any other URL also
             * shows an error with that URL. Both cases return true to the loader.
             */
            override fun onLoadFailed(url: String, error: Exception?): Boolean {
                binding.placeholder.hide()
                if (url != arguments?.getString(ARG_ARTICLE_URL)) {
                    context?.let {
                        DimenUtils.showError(it, url)
                    }
                }
                return true
            }

            /**
             * Shows the loaded article, then hides the placeholder that onLoadingStarted put up.
             */
            override fun onArticleLoaded(articleId: Int) {
                showArticle(articleId)
                binding.placeholder.hide()
            }
        }
    }

    private fun setupToolbarMenu(toolbar: HcToolbarSimple, pickerMode: Boolean) {
        val localeChoice = ArticleUtils.hasLocaleChoice(viewModel.siteInfo)
        // Picker mode uses close items where normal mode uses back items, and leaves set 1 empty.
        // The locale item comes first, and only when ArticleUtils finds a locale choice.
        if (pickerMode) {
            toolbar.setMenuItems(1, emptyList())
            toolbar.setMenuItems(2, mutableListOf<ToolbarMenuItem>().apply {
                if (localeChoice) {
                    add(ToolbarMenuItem(ID_LOCALE, R.drawable.ic_hc_image, tintIcon = false))
                }
                add(ToolbarMenuItem.closeItem())
            }, false)
            toolbar.setMenuItems(3, mutableListOf<ToolbarMenuItem>().apply {
                if (localeChoice) {
                    add(ToolbarMenuItem(ID_LOCALE, R.drawable.ic_hc_image, tintIcon = false))
                }
                add(ToolbarMenuItem.searchItem())
                add(ToolbarMenuItem.closeItem())
            })
        } else {
            // Set 1 holds a single back item here.
            toolbar.setMenuItemAt(1, ToolbarMenuItem.backItem())
            toolbar.setMenuItems(2, mutableListOf<ToolbarMenuItem>().apply {
                if (localeChoice) {
                    add(ToolbarMenuItem(ID_LOCALE, R.drawable.ic_hc_image, tintIcon = false))
                }
                add(ToolbarMenuItem.backItem())
            }, false)
            toolbar.setMenuItems(3, mutableListOf<ToolbarMenuItem>().apply {
                if (localeChoice) {
                    add(ToolbarMenuItem(ID_LOCALE, R.drawable.ic_hc_image, tintIcon = false))
                }
                add(ToolbarMenuItem.searchItem())
                add(ToolbarMenuItem.backItem())
            })
        }
    }

    /**
     * Runs after each back-stack change and restores the toolbar title and menu that the child now
     * on top last reported. In picker mode the home button stays visible even when no back step is
     * possible.
     */
    override fun onBackStackChanged() {
        super.onBackStackChanged()
        restoreTitle()
        restoreMenu()
        binding.toolbarView.setHomeButtonVisible(canGoBack || (arguments?.getBoolean(ARG_PICKER_MODE) ?: false))
    }
}
