package com.talrovik.app.utils.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.talrovik.app.R

/**
 * Single-choice list of items; a tap reports the item and its position, then closes the list.
 * Without a renderer an item shows as its toString().
 */
class OptionsDialog<T>(
    val context: Context,
    val items: List<T>,
    val selected: T?,
    val handler: DialogSelectHandler<T>?,
    val renderer: OptionsDialogRenderer<T>?
) {

    constructor(context: Context, items: List<T>, handler: DialogSelectHandler<T>?, renderer: OptionsDialogRenderer<T>?) :
            this(context, items, null, handler, renderer)

    fun show() {
        val labels = items.map { renderer?.onRender(it) ?: it.toString() }.toTypedArray()
        AlertDialog.Builder(context, R.style.dialogTheme)
            .setSingleChoiceItems(labels, items.indexOf(selected)) { dialog, position ->
                dialog.dismiss()
                handler?.onSelect(items[position], position)
            }
            .show()
    }

    interface DialogSelectHandler<T> {
        fun onSelect(item: T?, position: Int)
    }

    fun interface OptionsDialogRenderer<T> {
        fun onRender(item: T?): String?
    }
}
