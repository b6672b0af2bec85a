/*
 * Mirrors the author list screen for CategoryArticleFragment. The fragment lives in content_fl of
 * the foldable action-bar layout, is looked up before being created, and is handed with
 * ArticleSourceImpl to a new CategoryArticlePresenter. Theming runs through NightOwl before and
 * after content setup and again on every resume.
 */
package com.renmerel.activitys.ui.categoryarticles;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.asha.nightowllib.NightOwl;
import com.renmerel.activitys.R;
import com.renmerel.activitys.model.source.article.ArticleSourceImpl;
import com.renmerel.activitys.ui.base.foldable.BaseFoldableActivity;

public class CategoryArticleListActivity extends BaseFoldableActivity {

    private final String logTag = "CategoryArticleList";

    private CategoryArticleFragment articleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foldable_action_bar);
        NightOwl.owlAfterCreate(this);

        setStatusBarColor(R.color.black);

        articleFragment = (CategoryArticleFragment) getSupportFragmentManager().findFragmentById(R.id.content_fl);
        // Only a missing fragment is created. After recreation the one already in content_fl is
        // reused and gets a fresh presenter.
        if (null == articleFragment) {
            articleFragment = CategoryArticleFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.a(R.id.content_fl, articleFragment);
            transaction.b();
        }

        new CategoryArticlePresenter(articleFragment, ArticleSourceImpl.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
    }
}
