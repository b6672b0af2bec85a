/*
 * Dialog button listener that just dismisses the dialog it belongs to.
 */
package com.renmerel.activitys.core.ui.setting

import android.content.DialogInterface

object DismissOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
