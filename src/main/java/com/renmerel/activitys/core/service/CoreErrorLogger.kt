package com.renmerel.activitys.core.service

import io.reactivex.functions.Consumer

import app.log.Logger

private object CoreErrorLogger : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // Every throwable is logged under the "renmerel.core" tag.
        Logger.error("renmerel.core", t)
    }
}
