package com.synevik.library

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Lists the knowledge base's locales; picking one hands its code to [onSelect]. */
class LocalePickerDialog(
    private val themeResolver: ChatMessageStyler,
    private val locales: List<KbLocale>,
    private val current: String,
    private val onSelect: (String) -> Unit
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val names = locales.map { it.name }.toTypedArray()
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.hc_kb_language)
            .setSingleChoiceItems(names, locales.indexOfFirst { it.code == current }) { d, which ->
                onSelect(locales[which].code)
                d.dismiss()
            }
            .create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(themeResolver.mainColor)
        }
        return dialog
    }
}
