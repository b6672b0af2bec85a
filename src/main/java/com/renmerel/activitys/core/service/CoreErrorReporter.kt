package com.renmerel.activitys.core.service

import a.a.d.f

import com.renmerel.android.common.util.log.ErrorLogger

private object CoreErrorReporter : f<Throwable> {

    override fun a(t: Throwable) {
        // Logs under the same "renmerel.core" tag as CoreErrorLogger.
        ErrorLogger.log("renmerel.core", t)
    }
}
