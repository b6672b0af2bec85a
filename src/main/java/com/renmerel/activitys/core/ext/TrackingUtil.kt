/*
 * Fires tracking links through a client used only by this object, separate from httpClient().
 */
package com.renmerel.activitys.core.ext

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Sends an ad's tracking (exposure or click) link: a plain GET whose answer is not read. It blocks,
 * so callers run it off the main thread.
 */
object TrackingUtil {

    private val client by lazy { OkHttpClient() }

    fun send(link: String) {
        // close() frees the connection; a malformed link or a network failure throws to the
        // caller.
        client.newCall(Request.Builder().url(link).build()).execute().close()
    }
}
