/*
 * Shows followed columns as a stack of overlapping icons with a follow-count label, and animates
 * between that folded stack and a spread-out row. setColumns binds up to 12 columns, plus a "more"
 * entry, onto icon views that it reuses. expand and collapse run 800 ms animators that move each
 * icon's translationX between its stacked offset and its place in the row, fading the names or the
 * count. animationState controls which calls take effect, and onMeasure takes the width from the
 * last icon's current translation. Each animation frame therefore asks for a new layout so the
 * view's width follows the motion.
 */
package com.renmerel.activitys.core.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.model.Column;
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.ui.profile.subscription.FollowingTabsFragment;

import app.router.Router;
import app.util.CollectionUtils;
import app.util.DisplayUtil;
import app.util.ObjectUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class StackColumnLayout extends FrameLayout {
    /**
     * A marker entry. setColumns checks it by identity, and onColumnClick checks it with
     * equalsNullSafe to open the following-tabs screen instead of a column.
     */
    public static final Column MORE_COLUMN = new Column();
    /**
     * Icon views in column order. Each one is inserted at child index 0, so earlier columns are
     * drawn on top of later ones.
     */
    private List<View> columnViews;

    private int animationState = 0;// 0：fold，2：folding，1：expand，3：expanding
    private TextView countText;
    /**
     * iconGap is the space between icons when expanded. iconStep (18dp) is the offset of each
     * stacked icon. iconWidth is the fixed width of every icon view.
     */
    private int iconGap;
    private int iconStep;
    private int iconWidth;
    /**
     * Called on every click on the layout itself, in any state, before the single-column shortcut
     * runs.
     */
    private View.OnClickListener foldedClickListener;

    public StackColumnLayout(Context context) {
        super(context);
        init(context);
    }

    public StackColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public StackColumnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public StackColumnLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        countText = new ThemeTextView(context);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        countText.setTextColor(ContextCompat.getColor(context, ColorRes.black12));
        countText.setMaxLines(1);
        countText.setSingleLine(true);
        countText.setGravity(Gravity.TOP);
        countText.setText(context.getString(StringRes.column_follows_count, "0"));
        // The label is 41dp tall and sits at the bottom centre. It stays GONE until setColumns
        // first runs.
        LayoutParams textLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPx(41, context), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(countText, textLp);
        countText.setVisibility(View.GONE);

        iconGap = context.getResources().getDimensionPixelOffset(R.dimen.subscribe_header_icon_padding);
        iconStep = DisplayUtil.dipToPx(18, context);
        iconWidth = getResources().getDimensionPixelSize(R.dimen.column_icon_big);
        columnViews = new ArrayList<>(0);

        // When folded with exactly one column, a click opens that column directly, because expand
        // does nothing with fewer than two icons.
        setOnClickListener(v -> {
            if (foldedClickListener != null) {
                foldedClickListener.onClick(StackColumnLayout.this);
            }
            if (animationState == 0 && columnViews.size() == 1) {
                onColumnClick(columnViews.get(0));
            }
        });
    }

    /**
     * The tag is the Column set by setColumns. Views without a Column tag are ignored. The more
     * entry opens FollowingTabsFragment, and any other column is routed through Router.
     */
    private void onColumnClick(View v) {
        if (v != null && v.getTag() instanceof Column) {
            Column column = (Column) v.getTag();
            if (ObjectUtils.equalsNullSafe(column, MORE_COLUMN)) {
                DisplayUtil.startFragment(FollowingTabsFragment.class, getContext());
            } else {
                Router.open("column", "column", column, getContext());
            }
        }
    }

    /**
     * Runs only when folded with more than one icon. Otherwise nothing happens and neither
     * callback runs. The layout is not clickable while expanding, and the icons become clickable
     * only when the animation ends.
     */
    public void expand(Runnable onStart, Runnable onEnd) {
        if (animationState == 0 && columnViews.size() > 1) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(800);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animationState = 3;
                    countText.setVisibility(View.INVISIBLE);
                    Observable.fromIterable(columnViews).map(view -> view.<View>findViewById(ViewIds.name_tv))
                            .subscribe(view -> {
                                view.setVisibility(View.VISIBLE);
                                view.setAlpha(0f);
                            });
                    setClickable(false);
                    if (onStart != null) {
                        onStart.run();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationState = 1;
                    Observable.fromIterable(columnViews).subscribe(view -> view.setClickable(true));
                    if (onEnd != null) {
                        onEnd.run();
                    }
                }
            });
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    for (int i = 0; i < columnViews.size(); i++) {
                        View view = columnViews.get(i);
                        int left = (iconWidth + iconGap) * i;
                        // Each frame moves the icon from its current position toward its target by
                        // the current fraction, so the motion eases rather than staying linear,
                        // and at fraction 1 it lands exactly on the target. For icon 2 with
                        // iconWidth 40 and iconGap 8, the target is 96px.
                        view.setTranslationX(view.getTranslationX() + (left - view.getTranslationX()) * fraction);
                        view.findViewById(ViewIds.name_tv).setAlpha(fraction);
                    }
                    // A new layout pass is needed because onMeasure reads the last icon's
                    // translation to size the view.
                    requestLayout();
                }

            });
            valueAnimator.start();
        }
    }

    /**
     * Ignored while folding or expanding (states 2 and 3). The more entry is added after the first
     * 12 items whenever follows exceeds 12.
     */
    public void setColumns(List<Column> columns, long follows) {
        if (animationState == 0 || animationState == 1) {
            List<Column> showColumns = CollectionUtils.firstItems(12, columns);
            if (follows > 12) {
                showColumns.add(MORE_COLUMN);
            }

            for (int i = 0; i < showColumns.size(); i++) {
                Column column = showColumns.get(i);
                View iconView;
                if (columnViews.size() > i) {
                    iconView = columnViews.get(i);
                } else {
                    iconView = inflate(getContext(), R.layout.column_icon, null);
                    columnViews.add(iconView);
                    // Inserting at index 0 puts each new icon beneath those already present, and
                    // it also keeps countText after every icon.
                    addView(iconView, 0, new LayoutParams(iconWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                    iconView.setOnClickListener(this::onColumnClick);
                }
                // Returns the icon to its stacked offset without animation. Indexes 0 to 4 sit at
                // 0, 18, 36, 54 and 72dp, and every later icon shares the 72dp spot beneath icon
                // 4.
                iconView.setTranslationX(iconStep * (i < 5 ? i : 4));
                // Icons stay unclickable while folded. The end of expand turns them on again.
                iconView.setClickable(false);
                TextView nameView = iconView.findViewById(ViewIds.name_tv);
                ImageView imageView = iconView.findViewById(ViewIds.icon_iv);
                if (column == MORE_COLUMN) {
                    imageView.setImageResource(DrawableIds.attention_more);
                    nameView.setText(StringRes.more);
                } else {

                    // Type 0 loads the column icon and type 1 loads the avatar image. Any other
                    // type passes an empty string.
                    GlideApp.with(this).asDrawable().load(column.type == 0 ? column.getIcon() : (column.type == 1 ? column.getAvatarImg() : ""))
                            .into(imageView);
                    nameView.setText(column.name);
                }

                nameView.setVisibility(INVISIBLE);
                iconView.setTag(column);
            }

            // Removes surplus views from the end. With 8 existing views and 3 shown, the loop runs
            // 5 times.
            for (int i = columnViews.size() - showColumns.size(); i > 0; i--) {
                removeView(columnViews.remove(columnViews.size() - 1));
            }
            countText.setText(getContext().getString(StringRes.column_follows_count, String.valueOf(follows)));
            //调整countText的顺序到栈顶
            removeView(countText);
            addView(countText);
            countText.setVisibility(VISIBLE);

            // With a single column, its name is shown directly and the count is hidden, since that
            // column never expands.
            if (columnViews.size() == 1) {
                columnViews.get(0).findViewById(ViewIds.name_tv).setVisibility(VISIBLE);
                countText.setVisibility(INVISIBLE);
            }
            // The state is forced back to folded even if the view was expanded, matching the
            // stacked offsets set above.
            animationState = 0;
            setClickable(true);
            // The parent is asked for a new layout because this view's measured width changes with
            // the number of icons.
            if (getParent() != null) {
                getParent().requestLayout();
            }
        }

    }

    /**
     * Runs only when expanded with more than one icon. The names are hidden at once while the
     * count fades in.
     */
    public void collapse(Runnable onStart, Runnable onEnd) {
        if (animationState == 1 && columnViews.size() > 1) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(800);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animationState = 2;
                    Observable.fromIterable(columnViews).map(view -> view.<View>findViewById(ViewIds.name_tv))
                            .subscribe(view -> view.setVisibility(View.INVISIBLE));
                    Observable.fromIterable(columnViews).subscribe(view -> view.setClickable(false));
                    countText.setVisibility(VISIBLE);
                    countText.setAlpha(0f);
                    if (onStart != null) {
                        onStart.run();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationState = 0;
                    setClickable(true);
                    if (onEnd != null) {
                        onEnd.run();
                    }
                }
            });
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    for (int i = 0; i < columnViews.size(); i++) {
                        View view = columnViews.get(i);
                        int finalTranslation = iconStep * (i < 5 ? i : 4);
                        // Because the fraction falls from 1 to 0, each frame keeps only a part of
                        // the distance left to the stacked offset, truncated to whole pixels. At
                        // fraction 0 the icon lands on finalTranslation.
                        view.setTranslationX(finalTranslation + (int)((view.getTranslationX() - finalTranslation) * fraction));
                        countText.setAlpha(1f - fraction);
                    }
                    requestLayout();
                }

            });
            valueAnimator.start();
        }
    }

    /**
     * Gives the fully expanded width: n icons with n - 1 gaps, or the count text if that is wider,
     * plus padding. With 4 icons, width 40 and gap 8, the icons need 3 * 48 + 40 = 184px. The
     * count text's width is only valid after a measure pass.
     */
    public long getExpandedWidth() {
        return Math.max((iconWidth + iconGap) * (columnViews.size() - 1) + iconWidth, countText.getMeasuredWidth()) + getPaddingLeft() + getPaddingRight();
    }

    public OnClickListener getFoldedClickListener() {
        return foldedClickListener;
    }

    /**
     * Children are measured without limits, and the parent's specs are not used. An empty layout
     * measures 0x0. Otherwise the width follows the last icon's current translation plus one icon
     * width, and the height is the last icon's measured height plus padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (columnViews.size() == 0) {
            setMeasuredDimension(0, 0);
        } else {
            measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            View lastView = columnViews.get(columnViews.size() - 1);
            int resultWidth = Math.max((int) (iconWidth + lastView.getTranslationX()), countText.getMeasuredWidth());
            setMeasuredDimension(resultWidth + getPaddingLeft() + getPaddingRight(),
                    lastView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
        }

    }

    public void setFoldedClickListener(OnClickListener foldedClickListener) {
        this.foldedClickListener = foldedClickListener;
    }
}
