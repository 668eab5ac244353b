/*
 * Base classes and the two list pages of the knowledge base. KbPageFragment gives each page the
 * KbViewModel owned by its parent fragment, so the pages in one container share the site, the
 * locale and the fetch thread. It also forwards titles to the container. KbListPageFragment
 * inflates a RecyclerView, tells the container its menu key, then calls refresh. Subclasses
 * refresh by fetching through the view model and installing a KbRowsAdapter whose lambda fills
 * each row. Row clicks reach the parent fragment through listener interfaces, only if the parent
 * implements them.
 */
package com.synevik.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.net.fetch
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/** A page inside a BaseKbFragment: shares the container's KbViewModel and reports its title and menu. */
abstract class KbPageFragment : Fragment(), KoinComponent, KbChildFragment {

    /**
     * Injection uses the SDK's own Koin rather than a global one. It throws IllegalStateException
     * until KoinProvider.init has run.
     */
    override fun getKoin(): Koin = KoinProvider.koin()

    /**
     * Scoped to the parent fragment, so every page under one container gets the same instance.
     * requireParentFragment throws if the page is not nested when the view model is first read.
     */
    protected val viewModel: KbViewModel by viewModel(owner = { ViewModelOwner.from(requireParentFragment()) })

    /**
     * Null when the parent is some other kind of fragment; title and menu updates are then
     * skipped.
     */
    protected val container: BaseKbFragment? get() = parentFragment as? BaseKbFragment

    /** Shows this page's title in the container's toolbar. */
    protected fun showTitle(title: String?) {
        container?.onTitleChanged(title ?: "")
    }

    protected fun showFailure() {
        // context is null once the fragment is detached, and then no error is shown.
        context?.let { DimenUtils.showError(it, getString(R.string.hc_error_handler_unknown)) }
    }
}

/** Rows of one layout, bound by [bind]. */
class KbRowsAdapter<T>(
    private val items: List<T>,
    @LayoutRes private val layout: Int,
    private val bind: (View, T) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // bind runs for recycled rows too, so it must set every view it uses, not only those that
        // differ from the last item.
        bind(holder.itemView, items[position])
    }

    override fun getItemCount(): Int = items.size
}

/** A page that shows one list; the container is told its menu key when the list is made. */
abstract class KbListPageFragment(private val menuKey: Int) : KbPageFragment() {

    protected var list: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_kb_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Subclasses read this list in their fetch callbacks. It is set to null in onDestroyView,
        // so results that arrive late are dropped.
        list = view.findViewById<RecyclerView>(R.id.kb_list).apply { layoutManager = LinearLayoutManager(context) }
        container?.showMenu(menuKey)
        refresh()
    }

    override fun onDestroyView() {
        list = null
        super.onDestroyView()
    }
}

/** The knowledge base's categories in the chosen locale. */
class KbCategoriesFragment : KbListPageFragment(2) {

    interface CategoriesListener {
        fun onCategorySelected(item: CategoryItem)
    }

    override fun refresh() {
        // The title argument wins. Without one, the site title is used, and that can still be null
        // before the site has loaded.
        showTitle(arguments?.getString(ARG_TITLE) ?: viewModel.siteInfo?.title)
        // The locale is read before the fetch starts, so the request uses the locale current at
        // refresh time.
        val locale = viewModel.locale
        viewModel.fetch({ it.categories(locale).fetch() }) { result ->
            val list = list ?: return@fetch
            result.fold({ categories ->
                list.adapter = KbRowsAdapter(categories, R.layout.item_kb_card) { row, category ->
                    val card = ItemKbCardBinding.bind(row)
                    // bind is called again on every row bind, and it throws if item_kb_card lacks
                    // one of its children.
                    card.title.text = category.name
                    card.description.text = category.description
                    card.icon.setImageResource(R.drawable.ic_hc_folder)
                    // Only the id and name are passed on; the description stays with the row.
                    row.setOnClickListener {
                        (parentFragment as? CategoriesListener)?.onCategorySelected(CategoryItem(category.id, category.name))
                    }
                }
            }, { showFailure() })
        }
    }

    companion object {
        private const val ARG_TITLE = "title"

        fun newInstance(title: String?): KbCategoriesFragment =
            KbCategoriesFragment().apply { arguments = Bundle().apply { putString(ARG_TITLE, title) } }
    }
}

/** A category's sections (sectionId -1), or one section's articles. */
class KbCategoryDetailsFragment : KbListPageFragment(1) {

    interface CategoryDetailsListener {
        fun onSectionSelected(item: SectionItem)

        fun onArticleSelected(articleId: Int)
    }

    override fun refresh() {
        val args = requireArguments()
        val categoryId = args.getInt(ARG_CATEGORY_ID)
        // -1 when the argument is absent, which selects the sections view below.
        val sectionId = args.getInt(ARG_SECTION_ID, -1)
        // Read once per refresh, so every row click goes to the parent as it was at refresh time.
        val listener = parentFragment as? CategoryDetailsListener
        viewModel.fetch({ it.category(categoryId).fetch() }) { result ->
            val list = list ?: return@fetch
            result.fold({ category ->
                val sections = category.sections.orEmpty()
                // Example: newInstance(5, -1, null) lists category 5's sections under the
                // category's name. newInstance(5, 12, null) lists the articles of section 12.
                if (sectionId == -1) {
                    showTitle(args.getString(ARG_TITLE) ?: category.name)
                    list.adapter = KbRowsAdapter(sections, R.layout.item_kb_section) { row, section ->
                        val item = ItemKbSectionBinding.bind(row)
                        item.sectionTitle.text = section.name
                        // With no container, 0 is used, a fully transparent colour.
                        item.sectionIndicator.setBackgroundColor(container?.themeResolver?.mainColor ?: 0)
                        row.setOnClickListener { listener?.onSectionSelected(SectionItem(categoryId, section.id)) }
                    }
                } else {
                    // If no section has this id, the list is empty and the title becomes null,
                    // which showTitle shows as an empty string.
                    val section = sections.firstOrNull { it.id == sectionId }
                    showTitle(args.getString(ARG_TITLE) ?: section?.name)
                    list.adapter = KbRowsAdapter(section?.articles.orEmpty(), R.layout.item_kb_card) { row, article ->
                        val card = ItemKbCardBinding.bind(row)
                        card.title.text = article.title
                        card.description.text = section?.name
                        card.icon.setImageResource(R.drawable.ic_hc_article)
                        row.setOnClickListener { listener?.onArticleSelected(article.id) }
                    }
                }
            }, { showFailure() })
        }
    }

    companion object {
        private const val ARG_CATEGORY_ID = "category_id"
        private const val ARG_SECTION_ID = "section_id"
        private const val ARG_TITLE = "title"

        fun newInstance(categoryId: Int, sectionId: Int, title: String?): KbCategoryDetailsFragment =
            KbCategoryDetailsFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_CATEGORY_ID, categoryId)
                    putInt(ARG_SECTION_ID, sectionId)
                    putString(ARG_TITLE, title)
                }
            }
    }
}
