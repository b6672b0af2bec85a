/*
 * Serves as the doFinally step of the WeChat mini-program share: it dismisses the progress dialog,
 * then finishes the activity.
 */
package com.renmerel.activitys.core.share.ui.activity

import com.renmerel.activitys.core.ui.widget.ProgressDialog2
import io.reactivex.functions.Action

internal class ShareDismissAction(val dialog: ProgressDialog2, val activity: ShareActivity) : Action {
    override fun run() {
        dialog.dismiss()
        activity.finish()
    }
}
