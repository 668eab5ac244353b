package com.synevik.library

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.synevik.library.core.SyneVik
import com.synevik.library.net.fetch

/**
 * Opens a knowledge-base article by its address: the server resolves the address to an article. When no
 * callback takes a failure, the address opens in the browser.
 */
class ArticleLoader(private val context: Context) {

    interface ArticleLoadCallback {
        fun onLoadingStarted()

        /** true when the failure was handled. */
        fun onLoadFailed(url: String, error: Exception?): Boolean

        fun onArticleLoaded(articleId: Int)
    }

    private val callbacks = LinkedHashSet<ArticleLoadCallback>()

    fun addCallback(callback: ArticleLoadCallback) {
        callbacks.add(callback)
    }

    fun loadByUrl(fragment: Fragment, url: String) {
        callbacks.forEach { it.onLoadingStarted() }
        val client = SyneVik.client()
        client.run({ client.api.articleByUrl(url).fetch() }) { result ->
            if (!fragment.isAdded || fragment.view == null) return@run
            result.fold({ article -> callbacks.forEach { it.onArticleLoaded(article.id) } }, { error ->
                if (callbacks.none { it.onLoadFailed(url, error as? Exception) }) openInBrowser(url)
            })
        }
    }

    private fun openInBrowser(url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            DimenUtils.showError(context, url)
        }
    }
}
