/*
 * Receives image clicks from a WebView's JavaScript and opens the app gallery at the clicked
 * image. Parsing and routing run in an IO-dispatcher scope whose Job is cancelled when the
 * supplied lifecycle owner is destroyed, so launches after that do nothing.
 */
package com.renmerel.activitys.core.ui.post.article

import android.arch.lifecycle.LifecycleOwner
import android.webkit.JavascriptInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renmerel.activitys.core.mvvm.LifecycleObserverAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.regex.Pattern

class JsInterface(lifecycleOwner: LifecycleOwner) {

    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    init {
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserverAdapter() {
            override fun onDestroy(owner: LifecycleOwner) {
                job.cancel()
            }
        })
    }

    /**
     * Called by the WebView on its bridge thread; urls must be a JSON array of strings, and index
     * is passed through unchanged.
     */
    @JavascriptInterface
    fun onImgClicked(index: Int, urls: String) {
        scope.launch {
            val list = Gson().fromJson<ArrayList<String>>(
                urls,
                object : TypeToken<ArrayList<String>>() {}.type
            )

            // Strips a trailing "!digits" suffix, for example "a.jpg!640" becomes "a.jpg";
            // non-matching entries stay as they are.
            for (i in 0 until list.size) {
                val matcher = URL_PATTERN.matcher(list[i])
                if (matcher.matches()) {
                    list[i] = matcher.group(1)
                }
            }

            ARouter.getInstance()
                .build("/app/gallery")
                .withStringArrayList("GALLERY_IMAGES", list)
                .withInt("GALLERY_INDEX", index)
                .navigation()
        }
    }

    companion object {
        /**
         * The greedy group keeps earlier "!" parts, so "x!1!2" yields "x!1".
         */
        private val URL_PATTERN = Pattern.compile("^(.+)!\\d+$")
    }
}
