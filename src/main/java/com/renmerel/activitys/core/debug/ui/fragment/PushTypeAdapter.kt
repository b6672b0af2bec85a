/*
 * Backs the push type spinner with a fixed string array. Item ids are just positions, and each row
 * shows the type string.
 */
package com.renmerel.activitys.core.debug.ui.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.ViewIds

import app.util.ViewUtils

class PushTypeAdapter(private val list: Array<String>) : BaseAdapter() {
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled row when one is given and otherwise inflates push_type. The text is
        // set every time, so reused rows show the current type.
        val view: View = convertView ?: View.inflate(parent.context, R.layout.push_type, null)
        val type: String = getItem(position) as String
        ViewUtils.setText(type, view, ViewIds.tv)
        return view
    }
}
