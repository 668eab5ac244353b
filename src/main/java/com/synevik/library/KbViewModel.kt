package com.synevik.library

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.synevik.library.net.SyneVikApi
import com.synevik.library.net.fetch
import java.util.Locale
import java.util.concurrent.Executors

sealed class KbState {
    object Loading : KbState()

    /** The site changed (locale): the pages shown reload. */
    object LocaleChanged : KbState()

    object Error : KbState()

    /** The site is known: the first page (categories, or the article asked for) can be placed. */
    class SiteLoaded(val siteInfo: KbSiteInfo) : KbState()
}

class KbLocale(val code: String, val name: String)

class KbSiteInfo(val title: String?, val locales: List<KbLocale>, val brandingVisible: Boolean)

/** The knowledge base's site (title, locales), the chosen locale, and the server calls of its pages. */
class KbViewModel(private val api: SyneVikApi) : ViewModel() {

    private val io = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private val _state = MutableLiveData<KbState>()

    val state: LiveData<KbState> = _state

    var siteInfo: KbSiteInfo? = null
        private set

    var locale: String = Locale.getDefault().language
        private set

    val isBrandingVisible: Boolean get() = siteInfo?.brandingVisible ?: false

    fun load() {
        _state.value = KbState.Loading
        fetch({ it.site().fetch() }) { result ->
            result.fold({ site ->
                val info = KbSiteInfo(site.title, site.locales.orEmpty().map { KbLocale(it.code, it.name ?: it.code) }, site.brandingVisible)
                siteInfo = info
                if (info.locales.none { it.code == locale }) info.locales.firstOrNull()?.let { locale = it.code }
                _state.value = KbState.SiteLoaded(info)
            }, { _state.value = KbState.Error })
        }
    }

    fun changeLocale(code: String) {
        if (code == locale) return
        locale = code
        _state.value = KbState.LocaleChanged
    }

    /** Runs a server call off the main thread; [done] gets its result on the main thread. */
    fun <T> fetch(work: (SyneVikApi) -> T, done: (Result<T>) -> Unit) {
        io.execute {
            val result = runCatching { work(api) }
            main.post { done(result) }
        }
    }

    override fun onCleared() {
        io.shutdown()
    }
}
