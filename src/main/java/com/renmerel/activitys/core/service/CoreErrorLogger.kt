package com.renmerel.activitys.core.service

import a.a.d.f

import com.renmerel.android.common.util.log.ErrorLogger

private object CoreErrorLogger : f<Throwable> {

    override fun a(t: Throwable) {
        // Every throwable is logged under the "renmerel.core" tag.
        ErrorLogger.log("renmerel.core", t)
    }
}
