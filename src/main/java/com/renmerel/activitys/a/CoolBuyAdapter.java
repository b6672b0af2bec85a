/*
 * Reuses ArticleListAdapter's rows for the cool-buy author's articles, passes the caller's list
 * straight to the parent, and fixes the third constructor argument to false.
 */
package com.renmerel.activitys.a;

import android.content.Context;

import com.renmerel.activitys.adapter.ArticleListAdapter;
import com.renmerel.activitys.model.bean.Article;

import java.util.List;

/**
 * The cool-buy author's list (intent action com.renmerel.activitys.author_coolbuy): rows as in the
 * article list, title over author.
 */
public class CoolBuyAdapter extends ArticleListAdapter {

    public CoolBuyAdapter(Context context, List<Article> articles) {
        super(context, articles, false);
    }
}
