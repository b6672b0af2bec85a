package com.renmerel.activitys.core.service

import io.reactivex.functions.Consumer

import app.log.Logger

private object CoreErrorReporter : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // Logs under the same "renmerel.core" tag as CoreErrorLogger.
        Logger.error("renmerel.core", t)
    }
}
