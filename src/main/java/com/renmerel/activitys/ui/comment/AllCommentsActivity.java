/*
 * Hosts the comment list: a CommentFragment in content_fl, reused if the fragment manager already
 * has one, is wired to a CommentPresenter built from the account and article sources. Both ways of
 * leaving are reported to Analytics: "PhysicalBack" from onBackPressed and "SlideBack" from the
 * swipe listener's b() callback. Unlike ArticleActivity, neither one starts another screen.
 */
package com.renmerel.activitys.ui.comment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.asha.nightowllib.NightOwl;
import com.e.a.f;
import com.renmerel.activitys.R;
import com.renmerel.activitys.activity.BaseActivity;
import com.renmerel.activitys.model.source.account.AccountDataSourceImpl;
import com.renmerel.activitys.model.source.article.ArticleSourceImpl;
import com.renmerel.activitys.utils.Analytics;

public class AllCommentsActivity extends BaseActivity {

    private final String logTag = AllCommentsActivity.class.getSimpleName();

    private CommentFragment commentFragment;

    @Override
    public void onBackPressed() {
        // The event is recorded on every back press, after the default back handling has run.
        super.onBackPressed();
        Analytics.getInstance().trackEvent("Interaction", "Back", "PhysicalBack");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NightOwl.owlBeforeCreate(this);
        setContentView(R.layout.activity_all_comments);
        NightOwl.owlAfterCreate(this);

        setStatusBarColor(R.color.black);

        // Swipe back
        com.e.a.c_2.a(this)
                .a(new f() {
                    @Override
                    public void a() { }

                    @Override
                    public void a(float v, int i) { }

                    // Only b() has a body here; the other two callbacks are left empty.
                    @Override
                    public void b() {
                        Analytics.getInstance().trackEvent("Interaction", "Back", "SlideBack");
                    }
                });

        commentFragment = (CommentFragment) getSupportFragmentManager().findFragmentById(R.id.content_fl);
        if (null == commentFragment) {
            commentFragment = CommentFragment
                    .newInstance();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.a(R.id.content_fl, commentFragment);
            transaction.b();
        }

        // The presenter is not stored, and each onCreate builds a new one for the found or new
        // fragment.
        new CommentPresenter(commentFragment, AccountDataSourceImpl.getInstance(), ArticleSourceImpl.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        NightOwl.owlResume(this);
    }
}
