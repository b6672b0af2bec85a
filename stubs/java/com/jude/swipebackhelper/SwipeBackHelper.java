// Stand-in for SwipeBackHelper's SwipeBackHelper (the library is not served): gives each activity a page that closes on a swipe from the left edge.
package com.jude.swipebackhelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Call onCreate in the activity's onCreate, onPostCreate in onPostCreate and onDestroy in onDestroy. */
public final class SwipeBackHelper {

    private static final List<SwipeBackPage> pages = new ArrayList<>();

    private SwipeBackHelper() {
    }

    public static void onCreate(Activity activity) {
        if (findPage(activity) == null) {
            pages.add(new SwipeBackPage(activity));
        }
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = findPage(activity);
        // A missing page is silently skipped here, whereas the real helper throws.
        if (page != null) {
            page.attach();
        }
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page = findPage(activity);
        if (page != null) {
            pages.remove(page);
        }
    }

    /** The activity's page, or null if onCreate was not called for it. */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        // Gives null here, whereas the real helper throws when onCreate was not called first.
        return findPage(activity);
    }

    private static SwipeBackPage findPage(Activity activity) {
        for (SwipeBackPage page : pages) {
            if (page.activity == activity) {
                return page;
            }
        }
        return null;
    }
}
