/*
 * Handles a click on one article child of a column card. It always routes to the "/app/post" page
 * by article id. When the holder records history and the article is not yet flagged, it adds the
 * id to browsing history, sets the flag on the Post and restyles the child title as read. The flag
 * makes repeat clicks on the same Post skip the history write.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.history.BrowsingHistoryTracker;
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView;

final class PostClickListener implements View.OnClickListener {
    final Post articlePost;
    final Context ctx;
    final ColumnPostHolder holder;

    PostClickListener(Post post, ColumnPostHolder columnPostHolder, LinearLayout linearLayout, Context context) {
        this.articlePost = post;
        this.holder = columnPostHolder;
        this.ctx = context;
    }

    @Override
    public final void onClick(View view) {
        ARouter.getInstance().build("/app/post").withLong("POST_SSO_ID", this.articlePost.getId()).navigation(this.ctx);
        if (this.holder.isRecordHistory()) {
            Post post = this.articlePost;
            if (!post.isInBrowsingHistory()) {
                BrowsingHistoryTracker browsingHistoryRepository = this.holder.getBrowsingHistoryRepository();
                long id = this.articlePost.getId();
                browsingHistoryRepository.addBrowsingHistory(id);
                this.articlePost.setInBrowsingHistory(true);
                // view is the clicked child, so the title_tv found in it belongs to this article.
                ColumnPostHolder.updateReadStateFrom(this.holder, (ThemeTextView) view.findViewById(R.id.title_tv),
                        this.articlePost);
            }
        }
    }
}
