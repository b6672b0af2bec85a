/*
 * Closes whatever dialog it is attached to when the button is clicked.
 */
package com.renmerel.activitys.core.ui.lab.topic.send

import android.content.DialogInterface

internal object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
