/*
 * Hosts the chat and the knowledge base as two fragments that stay added and are switched by
 * visibility rather than replaced. setUpContent inflates the binding, themes the outline,
 * navigation and branding, adds both fragments once, then shows the screen named in the intent.
 * showScreen is the one switch: it toggles the two containers, the navigation selection, the
 * branding view and the chat fragment's shown flag, which that fragment uses to poll and mark
 * replies read. onNewIntent and the knowledge base's back request both go through it.
 */
package com.synevik.library

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible

/**
 * The support screen: the chat and the knowledge base, switched by the bottom navigation (activity_hc_chat).
 */
class ChatActivity : BaseChatActivity(), KbArticleContainerFragment.Listener {

    private lateinit var binding: ActivityHcChatBinding

    override fun setUpContent() {
        // binding must be set before showScreen runs at the end, because showScreen reads
        // binding.hcBrandingView.
        binding = ActivityHcChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val styler = getStyler()
        val theme = styler.theme
        binding.bottomOutline.setBackgroundColor(styler.getThemeColor("toolbarArea.toolbarOutline"))
        binding.navigationChatKb.setBackgroundColor(theme.chatArea.backgroundColor)
        binding.hcBrandingView.setTheme(theme)
        binding.hcBrandingView.setOnClickListener { DimenUtils.openBranding(this) }
        val navColor = styler.getThemeColor("mainColor")
        findViewById<TextView>(R.id.hc_nav_chat).apply {
            setTextColor(navColor)
            setOnClickListener { showScreen(SCREEN_CHAT) }
        }
        findViewById<TextView>(R.id.hc_nav_kb).apply {
            setTextColor(navColor)
            setOnClickListener { showScreen(SCREEN_KB) }
        }

        // When the fragment manager has restored the fragments, this tag check keeps them from
        // being added a second time.
        if (supportFragmentManager.findFragmentByTag(TAG_CHAT) == null) {
            val articleUrl = intent.getStringExtra(EXTRA_ARTICLE_URL)
            // An article URL in the intent opens the knowledge base on that article; without it
            // the knowledge base starts at its categories.
            val kb = if (articleUrl != null) KbArticleContainerFragment.newArticleByUrl(articleUrl) else KbArticleContainerFragment.newCategories()
            // commitNow adds both fragments synchronously, so the findFragmentByTag inside the
            // showScreen call below already finds the chat.
            supportFragmentManager.beginTransaction()
                .add(R.id.chat_fragment_container, ChatFragment(), TAG_CHAT)
                .add(R.id.fragment_container, kb, TAG_KB)
                .commitNow()
        }
        // Anything other than "kb", including a missing extra, shows the chat; for example "faq"
        // shows the chat.
        showScreen(intent.getStringExtra(EXTRA_SCREEN) ?: SCREEN_CHAT)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later reads of intent now see the new extras. Only the screen is applied here; the
        // knowledge base added earlier keeps its page.
        setIntent(intent)
        showScreen(intent.getStringExtra(EXTRA_SCREEN) ?: SCREEN_CHAT)
    }

    private fun showScreen(screen: String) {
        val kb = screen == SCREEN_KB
        findViewById<View>(R.id.chat_fragment_container).isVisible = !kb
        findViewById<View>(R.id.fragment_container).isVisible = kb
        findViewById<View>(R.id.hc_nav_chat).isSelected = !kb
        findViewById<View>(R.id.hc_nav_kb).isSelected = kb
        // The knowledge base shows its own branding line.
        binding.hcBrandingView.isVisible = !kb
        // Only the shown chat marks replies as read.
        (supportFragmentManager.findFragmentByTag(TAG_CHAT) as? ChatFragment)?.setShown(!kb)
    }

    /** The knowledge base's back item returns to the chat. */
    override fun onBackRequested() {
        showScreen(SCREEN_CHAT)
    }

    companion object {
        const val EXTRA_SCREEN = "synevik_screen"
        const val EXTRA_ARTICLE_URL = "synevik_article_url"
        const val SCREEN_CHAT = "chat"
        const val SCREEN_KB = "kb"
        private const val TAG_CHAT = "HcChatFragment"
        private const val TAG_KB = "HcKbContainerFragment"

        fun intent(context: Context, screen: String, articleUrl: String?): Intent {
            val intent = Intent(context, ChatActivity::class.java)
                .putExtra(EXTRA_SCREEN, screen)
                .putExtra(EXTRA_ARTICLE_URL, articleUrl)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }
}
