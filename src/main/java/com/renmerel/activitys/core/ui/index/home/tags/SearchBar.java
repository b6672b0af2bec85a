/*
 * Home search bar container. On construction it pads itself from two dimension resources, inflates
 * the search layout into itself and registers a theme callback. Each time that callback runs, it
 * rebuilds the rounded background of the inner search_ll view, using one color resource for the
 * light theme and another for the dark theme.
 */
package com.renmerel.activitys.core.ui.index.home.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;
import com.renmerel.activitys.core.theme.ui.viewgroup.ThemeFrameLayout;
import com.renmerel.android.common.widget.drawable.RoundRectDrawable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SearchBar extends ThemeFrameLayout {

    static {
        new Companion();
    }

    public SearchBar(Context context) {
        super(context);
        initViews(context);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * All four constructors call this after the superclass constructor, so padding, inflation and
     * the theme subscription happen once per instance, whichever inflation path created the view.
     */
    private void initViews(final Context context) {
        int paddingLr = getResources().getDimensionPixelOffset(R.dimen.list_padding_left_right);
        int paddingV = getResources().getDimensionPixelOffset(R.dimen.home_search_margin_top);
        // One horizontal value goes to both left and right, and one vertical value goes to both
        // top and bottom, so the padding is symmetric on each axis.
        setPadding(paddingLr, paddingV, paddingLr, paddingV);

        // With attachToRoot true, the returned view is this SearchBar itself, so the later
        // search_ll lookup searches the whole inflated tree under it.
        final View search = LayoutInflater.from(context).inflate(R.layout.home_search, this, true);
        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, SearchBar, Unit>() {
            @Override
            public Unit invoke(ThemeStyle style, SearchBar searchBar) {
                onStyleChanged(style, searchBar);
                return Unit.INSTANCE;
            }

            public void onStyleChanged(ThemeStyle style, com.renmerel.activitys.core.ui.index.home.tags.SearchBar unused) {
                // The lookup repeats on every theme change instead of being cached, and it relies
                // on the inflated layout containing search_ll.
                View search_ll = search.findViewById(R.id.search_ll);
                int color;
                switch (style) {
                    case LIGHT:
                        color = R.color.blackF4;
                        break;
                    case DARK:
                        color = R.color.black2C;
                        break;
                    default:
                        // Only LIGHT and DARK are handled; any other style value throws here.
                        throw new NoWhenBranchMatchedException();
                }
                // A new drawable is built on each theme change, and it is given the color resource
                // id, not a resolved color value.
                search_ll.setBackground(new RoundRectDrawable(color, getContext()));
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
