/*
 * Holds the browser screen's state as LiveData shared by the activity and the WebView clients: the
 * clients write progress, title and link events, and the screen observes them. fileCallback
 * carries a pending file request from the chrome client until onReceiveFile answers it.
 */
package com.renmerel.activitys.core.ui.browser

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.webkit.ValueCallback
import com.renmerel.activitys.core.model.MediaItem
import java.util.concurrent.atomic.AtomicBoolean

/** What the page shows and shares: title, description, address and image. */
data class PageInfo(val title: String = "", val desc: String = "", val uri: String = "", val image: String = "")

/** The browser screen's state: the page, its loading, the toolbar colour and what the page asks the screen to do. */
class BrowserViewModel : ViewModel() {

    val pageInfo = MutableLiveData<PageInfo>().apply { value = PageInfo() }

    val onPageStarted = MutableLiveData<String>()

    val process = MutableLiveData<Int>()

    /**
     * Opaque white as an ARGB int; the literal needs toInt() because 0xFFFFFFFF is a Long in
     * Kotlin.
     */
    val toolbarBgColor = MutableLiveData<Int>().apply { value = 0xFFFFFFFF.toInt() }

    val onRegisterSuccess = MutableLiveData<String>()

    val onShare = MutableLiveData<Parcelable>()

    val throwUri = MutableLiveData<Uri>()

    val openFileChooser = MutableLiveData<Intent>()

    val reloadOnResume = AtomicBoolean(false)

    /** Links of other schemes than http(s) are dropped when set, else handed to the system. */
    var blockUnrecognizedUrl = true

    var fileCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Answers the pending request once and then clears it, so a second call, or a call with
     * nothing pending, does nothing; null uris tell WebView the choice was cancelled.
     */
    fun onReceiveFile(uris: Array<Uri>?) {
        fileCallback?.onReceiveValue(uris)
        fileCallback = null
    }

    /**
     * Posts rather than sets, so it may be called off the main thread; a null pageInfo posts
     * nothing.
     */
    fun share() {
        val info = pageInfo.value ?: return
        onShare.postValue(MediaItem().apply {
            title = info.title
            subtitle = info.uri
            url = info.desc
            path = info.image
        })
    }
}
