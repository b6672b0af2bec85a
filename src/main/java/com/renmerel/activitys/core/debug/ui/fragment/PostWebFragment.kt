/*
 * Shows a single post's HTML content in a WebView. onCreate reads the post id from the arguments
 * before onActivityCreated loads the post through coreService on an IO thread and renders its
 * content on the main thread.
 */
package com.renmerel.activitys.core.debug.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.renmerel.activitys.core.R
import com.renmerel.activitys.core.ViewIds
import com.renmerel.activitys.core.base.BaseFragment

import app.util.ViewUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PostWebFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_webview, null)
    }

    /**
     * Stays 0 when there are no arguments, and Bundle.getLong also returns 0 when the key is
     * absent.
     */
    private var postId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            postId = it.getLong("BUNDLE_KEY_ENTITY")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The error callback is empty, so a failed load leaves the WebView blank with nothing
        // reported.
        submit(coreService!!.loadPost(postId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    (ViewUtils.findView(view, ViewIds.wv) as WebView).apply {
                        // Loaded as HTML text, so '#', '%' and other characters are not read as URL
                        // escapes.
                        loadDataWithBaseURL(null, data.content, "text/html", "UTF-8", null)
                    }
                }, { })
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
