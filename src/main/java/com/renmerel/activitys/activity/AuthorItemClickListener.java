/*
 * Opens the article page through the /app/post route, passing the tapped article's id as
 * POST_WORD_PRESS_ID.
 */
package com.renmerel.activitys.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.model.bean.Article;

/** A tapped article of the author's list opens in the article page; the header opens nothing. */
class AuthorItemClickListener implements AdapterView.OnItemClickListener {

    private final AuthorArticleListActivity activity;

    AuthorItemClickListener(AuthorArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition counts header rows. A header tap therefore yields something that is
        // not an Article and falls through.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Article) {
            ARouter.getInstance().build("/app/post").withLong("POST_WORD_PRESS_ID", ((Article) item).getId())
                    .navigation(activity);
        }
    }
}
