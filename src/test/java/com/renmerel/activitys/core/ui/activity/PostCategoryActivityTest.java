/*
 * Seeds PrefsHelper with two categories as JSON under home_tag_key and starts
 * PostCategoryActivity. Its RecyclerView is laid out by hand so that rows get view holders. A
 * click on a row must set RESULT_OK, put the tapped PostCategory in the BUNDLE_KEY_ENTITY extra
 * and finish. Back must set RESULT_CANCELED and finish.
 */
package com.renmerel.activitys.core.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.model.PostCategory;
import com.renmerel.activitys.core.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import app.util.JsonUtil;

/** The category picker: the saved home categories in a grid, a tap returns that one, back cancels. */
@RunWith(RobolectricTestRunner.class)
public class PostCategoryActivityTest {

    @Before
    public void saveCategories() {
        // Runs before each test, so every activity reads the same two categories.
        PrefsHelper.init(RuntimeEnvironment.getApplication());
        // what HomeTagSaver stores from the server's category list
        PrefsHelper.putValue("home_tag_key", JsonUtil.toJson(Arrays.asList(
                new PostCategory("Tech", null, "tech"), new PostCategory("Design", null, "design"))));
    }

    /**
     * Measures and lays the list out at 1080 by 1920. Without a layout pass the RecyclerView binds
     * no rows, and findViewHolderForAdapterPosition would return null.
     */
    private PostCategoryActivity start() {
        ActivityController<PostCategoryActivity> controller = Robolectric.buildActivity(PostCategoryActivity.class).setup();
        RecyclerView rv = controller.get().findViewById(R.id.rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return controller.get();
    }

    @Test
    public void tappingACategoryReturnsIt() {
        PostCategoryActivity activity = start();
        RecyclerView rv = activity.findViewById(R.id.rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Position 1 is the second saved category, Design, so the saved order is kept in the grid.
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(1);
        assertEquals("Design", ((TextView) row.itemView.findViewById(R.id.title_tv)).getText().toString());

        row.itemView.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        // The returned extra must equal a category built from the same three values.
        assertEquals(new PostCategory("Design", null, "design"), data.getParcelableExtra("BUNDLE_KEY_ENTITY"));
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void backCancels() {
        PostCategoryActivity activity = start();
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(true, activity.isFinishing());
    }
}
