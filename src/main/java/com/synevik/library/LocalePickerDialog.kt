package com.synevik.library

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * Lists the knowledge base's locales; picking one hands its code to the parent page's
 * onLocaleSelected. The choices travel in the arguments, so the fragment manager can build the
 * dialog again, with no arguments to its constructor, after a rotation or a process restart.
 */
class LocalePickerDialog() : DialogFragment() {

    constructor(locales: List<KbLocale>, current: String) : this() {
        arguments = bundleOf(
            ARG_CODES to locales.map { it.code }.toTypedArray(),
            ARG_NAMES to locales.map { it.name }.toTypedArray(),
            ARG_CURRENT to current
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val parent = requireParentFragment() as BaseKbFragment
        val args = requireArguments()
        val codes = args.getStringArray(ARG_CODES) ?: emptyArray()
        val names = args.getStringArray(ARG_NAMES) ?: emptyArray()
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.hc_kb_language)
            .setSingleChoiceItems(names, codes.indexOf(args.getString(ARG_CURRENT))) { d, which ->
                parent.onLocaleSelected(codes[which])
                d.dismiss()
            }
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(parent.themeResolver.mainColor)
        }
        return dialog
    }

    private companion object {
        const val ARG_CODES = "codes"
        const val ARG_NAMES = "names"
        const val ARG_CURRENT = "current"
    }
}
