/*
 * Shows one knowledge-base article. reload reads the article id from the arguments and fetches it
 * through the shared KbViewModel. On success it fills the title and body, with the HTML body
 * turned into text whose URLSpans are swapped for ClickableSpans. A click reports the URL to the
 * parent if the parent implements ArticleListener, then hands the URL to ArticleLoader. When the
 * loader reports an article loaded, linkCallback forwards its id to the parent as
 * onArticleSelected. View references are nulled in onDestroyView, and results that arrive after
 * that are dropped.
 */
package com.synevik.library

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.synevik.library.net.fetch
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/** One article; a link in it to another article opens that one here, other links open in the browser. */
class KbArticleFragment : KbPageFragment() {

    interface ArticleListener {
        fun onArticleSelected(articleId: Int)

        fun onUrlOpened(articleUrl: String)
    }

    /**
     * Resolved lazily from the SDK's Koin on first use, with this fragment's context as the
     * factory parameter, so it must not be read before the fragment is attached.
     */
    private val articleLoader: ArticleLoader by inject { parametersOf(requireContext()) }
    private var titleView: TextView? = null
    private var bodyView: TextView? = null
    /**
     * Idle until the first successful load, Loaded after that, and Closed once the view is
     * destroyed. Only this class can set it.
     */
    var state: ArticleState = ArticleState.Idle
        private set

    private val linkCallback = object : ArticleLoader.ArticleLoadCallback {
        override fun onLoadingStarted() {}

        override fun onLoadFailed(url: String, error: Exception?): Boolean = false

        override fun onArticleLoaded(articleId: Int) {
            (parentFragment as? ArticleListener)?.onArticleSelected(articleId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_kb_article, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        titleView = view.findViewById(R.id.kb_article_title)
        bodyView = view.findViewById<TextView>(R.id.kb_article_body).apply { movementMethod = LinkMovementMethod.getInstance() }
        articleLoader.addCallback(linkCallback)
        container?.showMenu(3)
        reload()
    }

    override fun onDestroyView() {
        titleView = null
        bodyView = null
        state = ArticleState.Closed
        super.onDestroyView()
    }

    override fun refresh() = reload()

    fun reload() {
        // Falls back to -1 if the fragment was built without newInstance.
        val articleId = requireArguments().getInt(ARG_ARTICLE_ID, -1)
        // done runs on the main thread. A null titleView means the view was destroyed while the
        // request ran, so the result is ignored.
        viewModel.fetch({ it.article(articleId).fetch() }) { result ->
            val titleView = titleView ?: return@fetch
            // A missing title or body becomes an empty string, so fromHtml and the text views
            // never get null.
            result.fold({ dto ->
                val article = Article(dto.id, dto.title ?: "", dto.body ?: "", dto.url)
                state = ArticleState.Loaded(article)
                titleView.text = article.title
                bodyView?.text = withArticleLinks(HtmlCompat.fromHtml(article.body, HtmlCompat.FROM_HTML_MODE_COMPACT))
                showTitle(article.title)
            }, { showFailure() })
        }
    }

    /** Links go through the article loader instead of straight to the browser. */
    private fun withArticleLinks(html: Spanned): CharSequence {
        val text = SpannableStringBuilder(html)
        // getSpans returns an array built for this call, so removing and adding spans inside the
        // loop does not change what is iterated. The new ClickableSpans are not URLSpans, so they
        // are never revisited.
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            val url = span.url
            // The URLSpan is removed so a tap reaches only the replacement span and not the
            // URLSpan's own handler.
            text.removeSpan(span)
            // The new span covers exactly the old range, for example 10 to 24 for a 14-character
            // link. EXCLUSIVE_EXCLUSIVE stops it from growing if text is inserted at either edge.
            text.setSpan(object : ClickableSpan() {
                // Each span captures its own url, so taps on different links report different
                // addresses.
                override fun onClick(widget: View) {
                    (parentFragment as? ArticleListener)?.onUrlOpened(url)
                    articleLoader.loadByUrl(this@KbArticleFragment, url)
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    companion object {
        private const val ARG_ARTICLE_ID = "article_id"

        fun newInstance(articleId: Int): KbArticleFragment =
            KbArticleFragment().apply { arguments = Bundle().apply { putInt(ARG_ARTICLE_ID, articleId) } }
    }
}
