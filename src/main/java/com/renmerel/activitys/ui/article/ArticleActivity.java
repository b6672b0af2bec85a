/*
 * Hosts one article screen: onCreate builds the ArticleFragment in content_fl, reusing one the
 * fragment manager already holds, and wires it to an ArticlePresenter with the article, setting,
 * account and ad sources. The "back_to" extra read at creation decides whether leaving also starts
 * MainActivity, whether by the back key or through the swipe listener's b() callback. Each exit is
 * reported to Analytics with its kind. A share dialog registered through setShareDialog receives
 * the new intents delivered to this activity.
 */
package com.renmerel.activitys.ui.article;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.asha.nightowllib.NightOwl;
import com.e.a.f;
import com.renmerel.activitys.R;
import com.renmerel.activitys.activity.BaseActivity;
import com.renmerel.activitys.fragment.ShareDialogFragment;
import com.renmerel.activitys.model.source.account.AccountDataSourceImpl;
import com.renmerel.activitys.model.source.ad.AdSourceImpl;
import com.renmerel.activitys.model.source.article.ArticleSourceImpl;
import com.renmerel.activitys.model.source.setting.SettingLocalDataSource;
import com.renmerel.activitys.ui.homepage.MainActivity;
import com.renmerel.activitys.utils.Analytics;

public class ArticleActivity extends BaseActivity {

    private final String logTag = ArticleActivity.class.getSimpleName();

    private ArticleFragment articleFragment;
    private ShareDialogFragment shareDialog;

    /**
     * Holds the "back_to" extra. Only the exact value "back_to_main" matters; null or any other
     * value means leaving just closes the screen. AdFragment sets it when it opens an article and
     * finishes itself, so the main screen must be started from here.
     */
    private String backTo;

    /**
     * Stays null until a caller sets it, and onNewIntent skips forwarding while it is null.
     */
    public void setShareDialog(ShareDialogFragment shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first and MainActivity is started after it. The
        // constant-first equals keeps a missing extra from throwing.
        if ("back_to_main".equals(backTo)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        Analytics.getInstance().trackEvent("Interaction", "Back", "PhysicalBack");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NightOwl.owlBeforeCreate(this);
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.activity_article);
        NightOwl.owlAfterCreate(this);

        setStatusBarColor(R.color.black);

        backTo = getIntent().getStringExtra("back_to");
        // Swipe back
        com.e.a.c_2.a(this)
                .a(new f() {
                    @Override
                    public void a() { }

                    @Override
                    public void a(float v, int i) { }

                    @Override
                    public void b() {
                        if ("back_to_main".equals(backTo)) {
                            Intent intent = new Intent(ArticleActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                        Analytics.getInstance().trackEvent("Interaction", "Back", "SlideBack");
                    }
                });

        articleFragment = (ArticleFragment) getSupportFragmentManager().findFragmentById(R.id.content_fl);
        if (articleFragment == null) {
            articleFragment = ArticleFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.a(R.id.content_fl, articleFragment);
            transaction.c();
        }

        // The presenter is not kept in a field. A fresh one is built on every onCreate, including
        // when the fragment was reused.
        new ArticlePresenter(articleFragment, ArticleSourceImpl.getInstance(),
                SettingLocalDataSource.getInstance(), AccountDataSourceImpl.getInstance(),
                AdSourceImpl.getInstance());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (shareDialog != null) {
            shareDialog.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
    }
}
