// Stand-in for the swipe-back helper library's SwipeBackHelper (not on Maven Central): one page per live activity.
package com.jude.swipebackhelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackHelper {
    private static final List<SwipeBackPage> pages = new ArrayList<>();

    public static void onCreate(Activity activity) {
        if (getCurrentPage(activity) == null) {
            pages.add(new SwipeBackPage(activity));
        }
    }

    public static void onPostCreate(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        pages.remove(getCurrentPage(activity));
    }

    /** The page of this activity, or null when onCreate was not called for it. */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        for (SwipeBackPage page : pages) {
            if (page.activity == activity) {
                return page;
            }
        }
        return null;
    }
}
