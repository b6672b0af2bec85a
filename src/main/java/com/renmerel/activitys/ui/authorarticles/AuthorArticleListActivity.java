/*
 * Sets up a list screen on the foldable action-bar layout. An AuthorArticleFragment in content_fl,
 * reused when the fragment manager already has one, is paired with an AuthorArticlePresenter
 * backed by ArticleSourceImpl. NightOwl hooks wrap super.onCreate and setContentView, and
 * owlResume runs on each resume.
 */
package com.renmerel.activitys.ui.authorarticles;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.asha.nightowllib.NightOwl;
import com.renmerel.activitys.R;
import com.renmerel.activitys.model.source.article.ArticleSourceImpl;
import com.renmerel.activitys.ui.base.foldable.BaseFoldableActivity;

public class AuthorArticleListActivity extends BaseFoldableActivity {

    private final String logTag = "AuthorArticleActivity";

    private AuthorArticleFragment articleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foldable_action_bar);
        NightOwl.owlAfterCreate(this);

        setStatusBarColor(R.color.black);

        articleFragment = (AuthorArticleFragment) getSupportFragmentManager().findFragmentById(R.id.content_fl);
        // A fragment is created only when none is found, which keeps a recreated activity from
        // stacking a second one in the same container. The presenter below is still built every
        // time.
        if (null == articleFragment) {
            articleFragment = AuthorArticleFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.a(R.id.content_fl, articleFragment);
            transaction.b();
        }

        new AuthorArticlePresenter(articleFragment, ArticleSourceImpl.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
    }
}
