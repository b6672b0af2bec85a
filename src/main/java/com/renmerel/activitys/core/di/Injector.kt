/*
 * A singleton object whose JvmStatic accessor lets Java callers write Injector.appComponent()
 * directly.
 */
package com.renmerel.activitys.core.di

/**
 * Where the Kotlin screens take the app component from: the one the Application set at start.
 */
object Injector {

    @JvmStatic
    fun appComponent(): AppComponent = AppComponent.get()
}
