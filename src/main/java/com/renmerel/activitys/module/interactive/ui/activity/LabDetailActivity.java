/*
 * Hosts one lab detail fragment chosen from the Post passed in the launching Intent.
 * createFragment reads the Post, records a page view, then picks the fragment class that matches
 * the post's lab type and builds it through FragmentUtils.
 */
package com.renmerel.activitys.module.interactive.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.renmerel.activitys.core.analytics.Analytics;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.module.interactive.ui.fragment.QuestionLabFragment;
import com.renmerel.activitys.module.interactive.ui.fragment.SayLabFragment;
import com.renmerel.activitys.module.interactive.ui.fragment.TopicLabFragment;
import com.renmerel.activitys.module.interactive.ui.fragment.VoteLabFragment;
import com.renmerel.android.common.app.base.activity.SingleFragmentActivity;
import com.renmerel.android.common.util.FragmentUtils;

public class LabDetailActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment(Intent intent) {
        Post post = intent.getParcelableExtra("BUNDLE_KEY_ENTITY");
        // Returns null, creating no fragment, when the extra is absent or the lab type is outside
        // 1 to 4.
        if (post != null) {

            // The page name joins id, title and feature type with underscores, e.g. id 7, title A
            // and feature type 2 give TalkArticlePage_7_A_2.
            Analytics.trackPage(String.format("TalkArticlePage_%s_%s_%s", post.getId(), post.getTitle(), post.getFeatureType()));

            // 跳转到不同类型时创建不同Fragment
            Class<? extends Fragment> fragmentClass;
            switch (post.getLabType()) {
                case 1:
                    fragmentClass = VoteLabFragment.class;
                    break;
                case 2:
                    fragmentClass = QuestionLabFragment.class;
                    break;
                case 3:
                    fragmentClass = TopicLabFragment.class;
                    break;
                case 4:
                    fragmentClass = SayLabFragment.class;
                    break;
                default:
                    fragmentClass = null;
            }
            if (fragmentClass != null) {
                return FragmentUtils.newInstance(fragmentClass, post, this);
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        v();
    }
}
