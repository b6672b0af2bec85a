/*
 * Holds two layout ids: activity_post_by_tag is set in the static block to 2131558400, and
 * activity_post_webview is set inline to 2131558401.
 */
package com.renmerel.activitys.core;

/**
 * Layout resource ids.
 */
public final class LayoutRes2 {
    public static final int activity_post_by_tag;
    public static final int activity_post_webview = 2131558401;

    static {
        activity_post_by_tag = 2131558400;
    }
}
