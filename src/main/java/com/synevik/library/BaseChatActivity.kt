/*
 * Base chat activity that lazily resolves a ChatMessageStyler from Koin and applies the chat theme
 * before subclasses build their views in setUpContent.
 */
package com.synevik.library

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools

abstract class BaseChatActivity : AppCompatActivity(), KoinComponent {

    /**
     * Uses the activity's own Koin scope when it is a KoinScopeComponent, otherwise the root
     * scope.
     */
    private val _styler by lazy(KoinPlatformTools.defaultLazyMode()) { if (this is KoinScopeComponent) scope.get<ChatMessageStyler>() else getKoin().scopeRegistry.rootScope.get<ChatMessageStyler>() }

    protected fun getStyler(): ChatMessageStyler {
        return _styler
    }

    /**
     * Every Koin lookup here, the styler included, goes through KoinProvider.koin().
     */
    override fun getKoin(): Koin {
        return KoinProvider.koin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.SynevikChatsTheme)
        // Runs after setTheme, so content inflated by subclasses picks up the chat theme.
        setUpContent()
    }

    protected open fun setUpContent() {

    }
}
