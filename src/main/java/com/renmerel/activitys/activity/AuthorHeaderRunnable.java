/*
 * Sets the header's top padding from the activity's full cover height and header offset, keeping
 * the other paddings.
 */
package com.renmerel.activitys.activity;

/**
 * Run once the page is laid out: the header starts at the cover's bottom, moved by the header
 * offset (up, over the cover, when it is negative).
 */
class AuthorHeaderRunnable implements Runnable {

    private final AuthorArticleListActivity activity;

    AuthorHeaderRunnable(AuthorArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.headerView != null) {
            // The padding is max(0, headerMax + headerOffset). With a max of 600, an offset of
            // −100 gives 500, while an offset of −700 would give −100 and is clamped to 0.
            activity.headerView.setPadding(activity.headerView.getPaddingLeft(),
                    Math.max(0, activity.getHeaderMax() + activity.headerOffset),
                    activity.headerView.getPaddingRight(), activity.headerView.getPaddingBottom());
        }
    }
}
