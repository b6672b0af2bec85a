/*
 * Shows a grid of post categories parsed from a JSON string kept in preferences, lets the user
 * pick one, and hands it back to the caller as the activity result. initViews parses the list,
 * fades in a dark backdrop and builds a three-column RecyclerView in which entries equal to
 * BLANK_CATEGORY fill a whole row, use their own layout, get no offsets and ignore clicks. Tapping
 * a category, the content area or the close button, or pressing Back, all end in
 * finishWithCategory, which sets the result, clears the backdrop and plays the exit animation.
 */
package com.renmerel.activitys.core.ui.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.model.PostCategory;
import com.renmerel.activitys.core.util.PrefsHelper;
import com.renmerel.android.common.base.ui.activity.BaseActivity;
import app.util.DisplayUtil;
import app.util.JsonUtil;
import app.util.ObjectUtils;
import app.util.StatusBarUtils;
import com.renmerel.android.common.widget.rv.ItemViewHolder;
import com.renmerel.android.common.widget.rv.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostCategoryActivity extends BaseActivity {
    /**
     * Marker entry: list items equal to it by ObjectUtils.equalsNullSafe become full-width blank
     * rows with view type 1.
     */
    public static final PostCategory BLANK_CATEGORY = new PostCategory();
    /**
     * Filled in initViews and never null afterwards; the adapter, the span lookup and the height
     * rule all read this same list.
     */
    private List<PostCategory> categories;

    /**
     * A null category means cancel; otherwise RESULT_OK carries the category under
     * "BUNDLE_KEY_ENTITY". The root background is made transparent before finishing, so the dim
     * backdrop is gone while the exit slide runs.
     */
    private void finishWithCategory(PostCategory category) {
        if (category == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_KEY_ENTITY", category);
            setResult(RESULT_OK, intent);
        }
        findView(R.id.root).setBackgroundColor(0x00000000);
        finish();
        // Called after finish so the up_exit animation replaces the default closing transition.
        overridePendingTransition(R.anim.empty, R.anim.up_exit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_category;
    }

    @Override
    protected void initViews() {
        super.initViews();
        StatusBarUtils.setTransparentStatusBar(this);

        // A null parse result is replaced by an empty list below, so the span lookup and adapter
        // always get a list.
        categories = (List<PostCategory>) JsonUtil.fromJson(PrefsHelper.getString("home_tag_key"), new com.google.gson.reflect.TypeToken<List<PostCategory>>() {
        }.getType());
        if (categories == null) {
            categories = new ArrayList<>(0);
        }

        // Black drawable starting at alpha 0 and animated to 0x66 (102 of 255, about 40%) over 180
        // ms after a 260 ms delay.
        final ColorDrawable bg = new ColorDrawable(0xff000000);
        bg.setAlpha(0);
        findView(R.id.root).setBackground(bg);
        ValueAnimator bgAni = ValueAnimator.ofInt(0, 0x66).setDuration(180);
        bgAni.addUpdateListener(animation -> bg.setAlpha((Integer) animation.getAnimatedValue()));
        bgAni.setStartDelay(260);
        bgAni.start();

        // Taps on the content root or the close button count as a cancel.
        setOnClickListeners(v -> finishWithCategory(null), new int[]{android.R.id.content, R.id.close_fl});
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rv);
        GridLayoutManager lm = new GridLayoutManager(this, 3);
        // Three columns: normal categories take one span, a blank marker takes all three and so
        // sits alone on its row.
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (ObjectUtils.equalsNullSafe(categories.get(i), BLANK_CATEGORY)) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                // Blank rows (view type 1) get no spacing at all.
                if (holder.getItemViewType() == 1) {
                    outRect.set(0, 0, 0, 0);
                    return;
                }
                float d = getResources().getDisplayMetrics().density;
                // Other cells get 8dp below and, for every value of position % 3, 4dp on each
                // side; at density 2.0 that is 16px below and 8px left and right.
                outRect.set(0, 0, 0, (int) (8 * d));

                if (holder != null) {
                    switch (holder.getAdapterPosition() % 3) {
                        case 0:
                        case 1:
                        case 2:
                            outRect.left = outRect.right = (int) (4 * d);
                            break;
                    }
                }
            }
        });

        recyclerView.setAdapter(new RecyclerAdapter<PostCategory>(categories) {
            @Override
            public void bindItem(ItemViewHolder holder, PostCategory category, int position, int viewType) {
                // Only view type 0 needs binding; blank rows show their layout as is.
                switch (viewType) {
                    case 0:
                        holder.setText(R.id.title_tv, category.displayname);
                        GlideApp.with(PostCategoryActivity.this).load(category.getImage()).apply(RequestOptions.centerCropTransform()).into((ImageView) holder.getView(R.id.bg_iv));
                        break;
                }
            }

            @Override
            public int viewTypeFor(int position, PostCategory category) {
                if (ObjectUtils.equalsNullSafe(category, BLANK_CATEGORY)) {
                    return 1;
                }
                return 0;
            }

            @Override
            protected void onItemClick(ItemViewHolder holder, PostCategory item, int position) {
                // Clicks on blank rows do nothing; any other item closes the screen with that
                // category.
                if (!ObjectUtils.equalsNullSafe(item, BLANK_CATEGORY)) {
                    finishWithCategory(item);
                }
            }

            @Override
            public int getItemLayoutId(int viewType) {
                switch (viewType) {
                    case 0:
                        return R.layout.category_item;
                    case 1:
                        return R.layout.adapter_category_blank;
                }
                // -1 is returned for any view type other than 0 and 1.
                return -1;
            }
        });

        // With more than 12 entries (over four rows of three) the list height is capped at four
        // rows, each 0.81 of a column width taken from the screen width minus 12dp. At 1080px wide
        // and density 3: (1080 - 36) / 3 = 348, times 0.81 times 4 = 1127.52, floored to 1127px.
        if (categories.size() > 12) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = (int) Math.floor((DisplayUtil.getScreenWidth(this) - DisplayUtil.dipToPx(12, this)) / 3.0f * 0.81 * 4);
            recyclerView.setLayoutParams(params);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithCategory(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter animation is set before super.onCreate, paired with the empty/up_exit pair
        // used when leaving; swipe-back is turned off, so leaving goes through the listed exits.
        overridePendingTransition(R.anim.up_enter, R.anim.empty);
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(false);
    }
}
