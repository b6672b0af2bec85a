/*
 * Shows the favorite-article list. A FavoriteArticleFragment in content_fl, looked up before being
 * created, is passed to a FavoriteArticlePresenter together with the account and favorite-article
 * sources. The back_iv view closes the screen, and each resume recolours the status bar and
 * records a "CollectionPage" page view.
 */
package com.renmerel.activitys.ui.favoritearticle;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.asha.nightowllib.NightOwl;
import com.renmerel.activitys.R;
import com.renmerel.activitys.activity.BaseActivity;
import com.renmerel.activitys.model.source.account.AccountDataSourceImpl;
import com.renmerel.activitys.model.source.favoritearticle.FavoriteArticleSourceImpl;
import com.renmerel.activitys.utils.Analytics;

public class FavoriteArticleListActivity extends BaseActivity {

    private FavoriteArticleFragment favoriteFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voted_article_list);
        NightOwl.owlAfterCreate(this);

        // The back icon only finishes this activity and records no Analytics event, unlike the
        // back handling in the article and comment screens.
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        favoriteFragment = (FavoriteArticleFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content_fl);
        if (favoriteFragment == null) {
            favoriteFragment = FavoriteArticleFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.a(R.id.content_fl, favoriteFragment);
            transaction.c();
        }

        // Here the view comes last, after both data sources, the reverse of the argument order
        // used by the other presenters.
        new FavoriteArticlePresenter(AccountDataSourceImpl.getInstance(),
                FavoriteArticleSourceImpl.getInstance(), favoriteFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume rather than once in onCreate, so the colour is applied again
        // each time the screen resumes.
        setStatusBarColor(R.color.profileToolbarColor);
        NightOwl.owlResume(this);

        Analytics.getInstance().trackPageView("CollectionPage");
    }
}
