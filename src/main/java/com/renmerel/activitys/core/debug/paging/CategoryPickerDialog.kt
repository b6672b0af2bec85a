/*
 * Shows a single-choice dialog of post categories parsed from JSON stored under "home_tag_key". It
 * pre-checks the one whose displayname equals the "CHECKED" argument. Picking an item posts that
 * category to the activity-scoped ViewModel's tag and closes the dialog.
 */
package com.renmerel.activitys.core.debug.paging

import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import app.util.JsonUtil
import com.google.gson.reflect.TypeToken
import com.renmerel.activitys.core.model.PostCategory
import com.renmerel.activitys.core.util.PrefsHelper

class CategoryPickerDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val json = PrefsHelper.getString("home_tag_key")
        val type = object : TypeToken<List<PostCategory>>() {}.type
        // A null parse result falls back to an empty list, which gives a dialog with no items.
        val list = JsonUtil.fromJson<List<PostCategory>>(json, type) ?: arrayListOf()
        // Stays -1 when no name matches, which AlertDialog treats as nothing checked.
        var index = -1
        for (i in 0 until list.size) {
            if (list[i].displayname == arguments?.getString("CHECKED")) {
                index = i
                break
            }
        }

        // Scoped to the activity, so the host screen reads the same tag LiveData that the listener
        // posts to.
        val model = ViewModelProviders.of(activity!!).get(ViewModel::class.java)

        val dialog = AlertDialog.Builder(context!!)
            .setSingleChoiceItems(list.map { it.displayname }.toTypedArray(), index, CategoryClickListener(model, list))
            .create()
        return dialog
    }

    class CategoryClickListener(private val model: ViewModel, private val list: List<PostCategory>) : DialogInterface.OnClickListener{
        override fun onClick(di: DialogInterface, i: Int) {
            model.tag.postValue(list[i])
            di.dismiss()
        }
    }

    companion object
}
