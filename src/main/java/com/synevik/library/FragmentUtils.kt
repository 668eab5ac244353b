package com.synevik.library

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentUtils {

    /** Tag of the fragment on top of the back stack, or of the first fragment when the stack is empty. */
    fun currentTag(manager: FragmentManager): String {
        val count = manager.backStackEntryCount
        if (count > 0) return manager.getBackStackEntryAt(count - 1).name ?: ""
        return manager.fragments.firstOrNull()?.tag ?: ""
    }

    fun findFragment(manager: FragmentManager, tag: String): Fragment? = manager.findFragmentByTag(tag)

    /** The first fragment is placed without a back stack entry; each later one is added to the back stack. */
    fun replaceFragment(manager: FragmentManager, @IdRes containerId: Int, fragment: Fragment, tag: String) {
        replaceFragment(manager, containerId, fragment, tag, 0, 0)
    }

    fun replaceFragment(
        manager: FragmentManager,
        @IdRes containerId: Int,
        fragment: Fragment,
        tag: String,
        enterAnim: Int,
        exitAnim: Int
    ) {
        val transaction = manager.beginTransaction()
        if (enterAnim != 0 || exitAnim != 0) transaction.setCustomAnimations(enterAnim, 0, 0, exitAnim)
        transaction.replace(containerId, fragment, tag)
        if (manager.findFragmentById(containerId) != null) transaction.addToBackStack(tag)
        transaction.commit()
    }
}
