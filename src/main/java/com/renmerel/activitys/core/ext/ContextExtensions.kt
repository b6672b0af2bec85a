/*
 * Kotlin-side wrappers that forward unchanged to ContextExtKt; Java sees them as static methods of
 * ContextExtensions.
 */
@file:JvmName("ContextExtensions")

package com.renmerel.activitys.core.ext

import android.content.Context

// Kotlin forms of the helpers in ContextExtKt, as its Kotlin callers write them.

fun colorOf(context: Context, colorRes: Int): Int = ContextExtKt.getColorCompat(context, colorRes)

/**
 * Gives the same result as colorOf and getColorCompat; only the call form differs.
 */
fun getColor(context: Context, colorRes: Int): Int = ContextExtKt.getColorCompat(context, colorRes)

fun Context.getColorCompat(colorRes: Int): Int = ContextExtKt.getColorCompat(this, colorRes)

fun Context.sp2px(value: Float): Float = ContextExtKt.sp2px(this, value)

fun dp2pxInt(context: Context, value: Float): Int = ContextExtKt.dp2pxInt(context, value)

/** dp to whole pixels. */
fun Context.dp(value: Float): Int = ContextExtKt.dp2pxInt(this, value)

/**
 * dp, dpToPx and dp2pxInt all return the same whole-pixel value.
 */
fun Context.dpToPx(value: Float): Int = ContextExtKt.dp2pxInt(this, value)
