/*
 * Builds a list dialog from labels and callbacks gathered before the dialog is created. Items
 * added after createDialog has run are not shown, because the labels are copied into an array at
 * build time.
 */
package com.renmerel.activitys.core.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog

/**
 * A sheet of actions: each item added with [addItem] is one row, and a tap on it runs its action
 * with the sheet's dialog. Subclasses add their items in [createDialog] before calling super.
 */
open class ActionSheetDialog : DialogFragment() {

    private val labels = ArrayList<CharSequence>()

    /**
     * Kept in step with labels by addItem, so the row index the dialog reports is also the
     * action's index.
     */
    private val actions = ArrayList<(DialogInterface) -> Unit>()

    fun addItem(label: CharSequence, action: (DialogInterface) -> Unit) {
        labels.add(label)
        actions.add(action)
    }

    open fun createDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                    .setItems(labels.toTypedArray()) { dialog, which -> actions[which](dialog) }
                    .create()

    /**
     * Routes the framework's call through createDialog, so subclasses override that instead.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = createDialog(savedInstanceState)

    fun closeSheet() {
        // Dismisses even after the host has saved its state, where a plain dismiss would throw
        // IllegalStateException.
        dismissAllowingStateLoss()
    }
}
