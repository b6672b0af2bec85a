/*
 * Serves as the doOnSubscribe hook of the mini-program share, showing the progress dialog when the
 * subscription starts and ignoring the Disposable.
 */
package com.renmerel.activitys.core.share.ui.activity

import com.renmerel.activitys.core.ui.widget.ProgressDialog2
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class ShowProgressConsumer(val dialog: ProgressDialog2) : Consumer<Disposable> {
    override fun accept(t: Disposable?) {
        dialog.show()
    }
}
