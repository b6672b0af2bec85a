/*
 * Builds a plain-text ACTION_SEND intent from the article and shows the system chooser, titled
 * with the article title.
 */
package com.renmerel.activitys.activity;

import android.content.Intent;
import android.view.View;

import com.renmerel.activitys.model.bean.Article;

/** The share button shares the article's title and link through the apps that take text. */
class ArticleShareClickListener implements View.OnClickListener {

    private final ArticleActivity activity;
    private final Article article;

    ArticleShareClickListener(ArticleActivity activity, Article article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, article.getTitle());
        // The body joins the title and the link with one space, so apps that ignore EXTRA_SUBJECT
        // still get the title.
        intent.putExtra(Intent.EXTRA_TEXT, article.getTitle() + " " + article.getLink());
        // Because a chooser is used, the user picks an app each time rather than a saved default.
        activity.startActivity(Intent.createChooser(intent, article.getTitle()));
    }
}
