/*
 * Sets the stored count preference to 9 and the max count preference to 99 on every click.
 */
package com.renmerel.activitys.core.debug.ui.fragment

import android.view.View

import com.renmerel.activitys.core.di.AppComponent

internal object DemoClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AppComponent.getInstance().preferences().let {
            it.countPref().set(9L)
            it.maxCountPref().set(99L)
        }

    }

}
