/*
 * Binds the kb_container layout. inflate always inflates without attaching, adds the root to
 * parent only when attachToParent is true, then finds four children with findViewById and keeps
 * them as properties. getRoot hands back the inflated root.
 */
package com.synevik.library

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.synevik.library.utils.views.HCBrandingView
import com.synevik.library.utils.views.kb_toolbar.HcToolbarSimple
import com.synevik.library.utils.views.placeholder.HcPlaceholderView

/** Binding for kb_container. */
class KbContainerBinding private constructor(
    private val rootView: View,
    val hcBrandingView: HCBrandingView,
    val toolbarView: HcToolbarSimple,
    val bottomOutline: View,
    val placeholder: HcPlaceholderView
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): KbContainerBinding {
            // Passing parent gives the root matching layout params even though it is not attached
            // here. If parent is null, attachToParent is silently ignored.
            val root = inflater.inflate(R.layout.kb_container, parent, false)
            if (attachToParent) parent?.addView(root)
            // The findViewById results go straight into non-null properties, so a layout without
            // one of these IDs fails here.
            return KbContainerBinding(
                root,
                root.findViewById(R.id.hc_branding_view),
                root.findViewById(R.id.toolbar_view),
                root.findViewById(R.id.bottomOutline),
                root.findViewById(R.id.placeholder)
            )
        }
    }
}
