/*
 * Accepts only Post values of type "buzz", so nextPage's findLast skips date rows and the header.
 */
package com.renmerel.activitys.core.ui.index.buzz

import android.text.TextUtils

import com.renmerel.activitys.core.model.Post

import app.util.Filter

object BuzzTypeFilter : Filter<Any?> {
  override fun accept(entity: Any?): Boolean {
    return entity is Post && TextUtils.equals(entity.type, "buzz")
  }
}
