/*
 * Calendar badge that inflates view_calendar into itself, fills two text views with the current
 * time formatted two ways, and subscribes to theme changes to switch its background. Every
 * constructor routes to initView, so each instance gets the same setup. The date text is set only
 * once, at construction, and is not updated later.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.banner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.ext.ViewExtKt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.statusbar.ThemeSubscriptionsKt;
import com.renmerel.activitys.core.util.DateUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.Locale;

/**
 * Calendar badge showing today's date; its background follows the theme style.
 */
public final class CalendarView extends FrameLayout{
    /**
     * Shows the current time formatted with the pattern dd, the day of the month with two digits,
     * for example 07.
     */
    private TextView dayTv;
    private TextView dayCnTv;

    public CalendarView(Context context) {
        super(context);
        initView(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflated with attachToRoot false and then added by hand, so the inflated root becomes the
     * single child of this FrameLayout.
     */
    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_calendar, this, false);
        dayTv = view.findViewById(ViewIds.daily_day_tv);
        dayCnTv = view.findViewById(ViewIds.daily_day_cn_tv);
        addView(view);
        ViewExtKt.setLayerType(this, 1);
        // Both texts use the time at construction, so a badge that stays alive past midnight keeps
        // the old date.
        dayTv.setText(DateUtil.instance.formatTimestampIn("dd",
                System.currentTimeMillis(), Locale.getDefault()));
        dayCnTv.setText(DateUtil.instance.formatTimestampIn("",
                System.currentTimeMillis(), new Locale("", "")));
        ThemeSubscriptionsKt.subscribeTheme(this, new Function2<ThemeStyle, CalendarView, Unit>() {
            @Override
            public Unit invoke(ThemeStyle style, CalendarView calendarView) {
                // Only DARK gets the white calendar drawable; every other style gets the default
                // home_calendar.
                CalendarView.this.setBackgroundResource(
                        style == ThemeStyle.DARK
                                ? DrawableIds.home_calendar_white_38x38
                                : DrawableIds.home_calendar);
                return Unit.INSTANCE;
            }
        });
    }
}
