/*
 * Builds the title row and the underline indicator for the home tab pager from a list of category
 * and fragment pairs. Each title view turns taps into TagAction values pushed to the given
 * Observer. Each action carries the tag position, so the receiver can tell which tab was hit and
 * whether it was tapped once or repeatedly. One specific category gets a TagIndicatorView instead
 * of a text tag.
 */
package com.renmerel.activitys.core.ui.index.home.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.View;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.ext.ViewExtKt;
import com.renmerel.activitys.core.model.PostCategory;
import com.renmerel.activitys.core.ui.index.c.HomeFragment;
import com.renmerel.android.common.widget.DoubleClickListener;

import io.reactivex.Observer;

import kotlin.jvm.internal.Intrinsics;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.List;

/**
 * 首页 Tab Adapter
 */
public final class TagAdapter extends CommonNavigatorAdapter {

    private final Observer<TagAction> emitter;
    private final List<Pair<PostCategory, Fragment>> items;

    public TagAdapter(List<? extends Pair<PostCategory, Fragment>> data, Observer<TagAction> emitter) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(emitter, "emitter");

        // The list is cast, not copied, so later changes to the caller's list show up in getCount
        // and getTitleView.
        this.items = (List<Pair<PostCategory, Fragment>>) data;
        this.emitter = emitter;
    }

    /**
     * 返回 item 个数
     */
    public int getCount() {
        return this.items.size();
    }

    /**
     * 返回 indicator
     */
    public IPagerIndicator getIndicator(Context ctx) {
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
        // A new indicator is built on every call; nothing is kept on the adapter.
        LinePagerIndicator indicator = new LinePagerIndicator(ctx);
        indicator.setMode(1);
        indicator.setLineHeight(ContextExtKt.dp2px(ctx, 2.0F));
        indicator.setColors(ContextExtKt.getColorCompat(ctx, ColorRes.colorPrimary));
        indicator.setYOffset(0.0F);
        return indicator;
    }

    /**
     * 返回 item 视图
     */
    public IPagerTitleView getTitleView(Context ctx, final int index) {
        Intrinsics.checkParameterIsNotNull(ctx, "context");

        final Pair<PostCategory, Fragment> pair = this.items.get(index);
        PostCategory category = (PostCategory) pair.first;

        // This is a reference comparison: only the exact category instance returned by
        // HomeFragment takes this branch, and no text is set on its view here.
        if (category == HomeFragment.Companion.getRenmerelCategory()) {
            TagIndicatorView indicatorView = new TagIndicatorView(ctx);
            DoubleClickListener listener = new DoubleClickListener() {
                public boolean onRepeatedClick(long times, View v) {
                    Intrinsics.checkParameterIsNotNull(v, "v");
                    // Example: times 1 emits TagClickAction(index), while times 2 or more emits
                    // TagDoubleClickAction(index). The index is the position captured when this
                    // view was built.
                    emitter.onNext(times <= 1L ? (TagAction) (new TagAction.TagClickAction(index)) : (TagAction) (new TagAction.TagDoubleClickAction(index)));
                    return true;
                }
            };
            indicatorView.setOnClickListener(listener);
            return indicatorView;
        } else {
            SelectableTagView tagView = new SelectableTagView(ctx);
            tagView.setText(((PostCategory) pair.first).displayname);
            tagView.setOnClickListener(new DoubleClickListener() {
                public boolean onRepeatedClick(long times, View v) {
                    Intrinsics.checkParameterIsNotNull(v, "v");
                    emitter.onNext(times <= 1L ? (TagAction) (new TagAction.TagClickAction(index)) : (TagAction) (new TagAction.TagDoubleClickAction(index)));
                    return true;
                }
            });
            // Applied to the last position only, for example index 4 when there are 5 items.
            if (index == this.getCount() - 1) {
                ViewExtKt.setPaddingRightRes(tagView, R.dimen.home_tag_height);
            }

            return tagView;
        }
    }
}
