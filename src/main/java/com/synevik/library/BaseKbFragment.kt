package com.synevik.library

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A knowledge-base screen that hosts child pages in its own fragment manager: the system back key (once
 * setBackKeyHandling(true) is called) and the toolbar's home button step back through them.
 */
abstract class BaseKbFragment : Fragment(), KoinComponent {

    interface BaseKbListener {
        fun onBackRequested()
    }

    override fun getKoin(): Koin = KoinProvider.koin()

    val themeResolver: ChatMessageStyler by inject()

    val canGoBack: Boolean
        get() = isAdded && childFragmentManager.backStackEntryCount > 0

    private var handlesBack = false

    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            childFragmentManager.popBackStack()
        }
    }

    private val backStackListener = FragmentManager.OnBackStackChangedListener { onBackStackChanged() }

    abstract fun setupToolbar()

    abstract fun clearCaches()

    abstract fun applyTheme()

    /** A child page asks for the toolbar menu it needs (the menu key). */
    abstract fun showMenu(menuKey: Int)

    abstract fun onSlideOffset(value: Float)

    abstract fun onTitleChanged(title: String)

    abstract fun onLocaleSelected(code: String)

    open fun observeState() {}

    /** After the child back stack changed: back handling follows whether there is a page to go back to. */
    open fun onBackStackChanged() {
        backCallback.isEnabled = handlesBack && canGoBack
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
        setupToolbar()
        applyTheme()
        observeState()
    }

    override fun onDestroyView() {
        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
        super.onDestroyView()
    }

    override fun onDestroy() {
        clearCaches()
        super.onDestroy()
    }

    /** true: the system back key steps back through the child pages while there are any. */
    fun setBackKeyHandling(enabled: Boolean) {
        handlesBack = enabled
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        backCallback.isEnabled = enabled && canGoBack
    }

    /** Runs the child page change now, so canGoBack and the current tag reflect it. */
    fun onChildFragmentChanged() {
        childFragmentManager.executePendingTransactions()
        backCallback.isEnabled = handlesBack && canGoBack
    }
}
