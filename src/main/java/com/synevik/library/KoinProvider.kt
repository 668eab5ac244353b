/*
 * Builds a separate Koin application holding a chat styler singleton, the KbViewModel and an
 * ArticleLoader factory, and exposes its Koin to components that override getKoin. init closes any
 * earlier application first, so calling it again replaces every definition. koin throws until init
 * has run.
 */
package com.synevik.library

import android.content.Context
import com.synevik.library.core.SyneVik
import com.synevik.library.core.options.theme.HCTheme
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/** The SDK's own Koin instance, apart from any the app may run. Built by SyneVik.init. */
object KoinProvider {

    private var application: KoinApplication? = null

    fun init(context: Context) {
        // Closing the old application releases its singletons before new ones are declared.
        application?.close()
        application = koinApplication {
            modules(module {
                single {
                    // The provider reads SyneVik.theme on each call, so a theme set after init is
                    // still used. Without one it falls back to the resources.
                    ChatMessageStyler(context, ChatMessageStyler.ThemeProvider { SyneVik.theme ?: HCTheme.fromResources(context) })
                }
                viewModel { KbViewModel(SyneVik.client().api) }
                factory { params -> ArticleLoader(params.get()) }
            })
        }
    }

    fun koin(): Koin = application?.koin ?: throw IllegalStateException("SyneVik.init was not called")
}
