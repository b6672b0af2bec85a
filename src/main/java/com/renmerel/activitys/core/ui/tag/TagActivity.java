/*
 * Opens a tag's page by adding a TagPageFragment, built from the intent's tag_name, into the root
 * view.
 */
package com.renmerel.activitys.core.ui.tag;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.base.BaseActivity;

/**
 * /app/tag: the page of the tag named by the "tag_name" extra (TagPageFragment), as the activity
 * history and the favourite tags open it.
 */
@Route(path = "/app/tag")
public final class TagActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        // Only a fresh start adds the fragment; after re-creation the fragment manager restores
        // the one already there, so adding it again would stack two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.root, TagPageFragment.Companion.newTagInstance(getIntent().getStringExtra("tag_name")))
                    .commit();
        }
    }
}
