package com.renmerel.activitys.core.ext

import android.content.Context

/**
 * A build-time setting of the app, read from the application's meta-data; null when it has none.
 */
fun Context.readConfigString(key: String): String? = ContextExtKt.getMetaData(this, key)
