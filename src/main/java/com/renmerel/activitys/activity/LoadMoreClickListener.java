/*
 * Click handler that asks the activity for further voters through loadMoreCreators, the same call
 * MindDetailCallback makes once the voters arrive.
 */
package com.renmerel.activitys.activity;

import android.view.View;

/** "Load more" shows the next window of voters. */
class LoadMoreClickListener implements View.OnClickListener {

    private final MindStoreActivity activity;

    LoadMoreClickListener(MindStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMoreCreators();
    }
}
