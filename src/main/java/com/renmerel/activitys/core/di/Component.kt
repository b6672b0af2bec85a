/*
 * Shortcuts to the graph for any holder; all four ignore their receiver or argument and read
 * AppComponent.get(), so they throw until the graph is set.
 */
@file:JvmName("ComponentKt")
package com.renmerel.activitys.core.di

import android.content.Context

/**
 * The app's object graph as the screens reach it from what they hold (a fragment, a context, a
 * view): the one the Application set at start.
 */
fun component(owner: Any?): AppComponent = AppComponent.get()

fun Context.component(): AppComponent = AppComponent.get()

fun Any.appComponent(): AppComponent = AppComponent.get()

val Context.appComponent: AppComponent get() = AppComponent.get()
