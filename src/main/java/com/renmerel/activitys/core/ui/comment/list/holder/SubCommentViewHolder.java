/*
 * Renders one reply within a group of sub-comments, styled by where it sits in the group.
 * setPosition must run before bind. bind then sets divider visibility, lets BaseCommentHolder fill
 * the common parts, writes the author name and time into one line, gives the card corners that
 * match the position in the theme's fill color, and sets the bottom gap. Colors and text styles
 * come from the ThemeManager taken from the app component at construction.
 */
package com.renmerel.activitys.core.ui.comment.list.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StyleResourceIds;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.ext.ViewExtKt;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.statusbar.ThemeManager;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.util.DateUtil;
import io.reactivex.Observer;
import kotlin.NoWhenBranchMatchedException;

public final class SubCommentViewHolder extends BaseCommentHolder {

    public static final class Factory {
        private Factory() {
        }

        public final SubCommentViewHolder createViewHolder(
                ViewGroup parent, Observer<CommentAction> actionEmitter) {
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapter_sub_comments, parent, false);
            return new SubCommentViewHolder(view, actionEmitter);
        }
    }

    public static final Factory factory = new Factory();

    private final TextView infoTv;

    private final View card;

    private final ThemeManager themeManager;

    /**
     * Defaults to SINGLE, so a holder bound without setPosition gets all corners rounded, no
     * divider and a bottom gap. The value stays across rebinds, so it has to be set again for each
     * new item.
     */
    private ItemPosition position = ItemPosition.SINGLE;

    public SubCommentViewHolder(View itemView, Observer<CommentAction> actionEmitter) {
        super(itemView, actionEmitter);

        this.infoTv = (TextView) itemView.findViewById(ViewIds.infoTv);
        this.card = itemView.findViewById(ViewIds.card);
        // The manager is fetched once, but its style is read on every bind, so a theme change
        // appears on the next bind.
        this.themeManager = AppComponent.Companion.getInstance().themeManager();
    }

    public final void setPosition(ItemPosition position) {
        this.position = position;
    }

    // Rounds the card's corners according to where the item sits in its group
    private final Drawable getCardBackground(ItemPosition position) {
        Drawable d;
        // The radius is computed fresh on each call from the item view's context.
        float radius = ContextExtKt.dpToPx(
                ((Context) itemView.getContext()), (float) 10);
        // RoundRectShape takes four x,y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left. That makes the first four entries the top corners and the
        // last four the bottom ones. MIDDLE is square all round, SINGLE rounds all four corners,
        // TOP only the upper pair and BOTTOM only the lower pair, so stacked cards read as one
        // rounded block.
        switch (position) {
            case MIDDLE:
                d = new ShapeDrawable(
                        new RoundRectShape((float[]) new float[] {
                                (float) 0,
                                (float) 0,
                                (float) 0,
                                (float) 0,
                                (float) 0,
                                (float) 0,
                                (float) 0,
                                (float) 0
                        }, null, null));
                break;
            case SINGLE:
                d = new ShapeDrawable(
                        new RoundRectShape((float[]) new float[] {
                                radius,
                                radius,
                                radius,
                                radius,
                                radius,
                                radius,
                                radius,
                                radius
                        }, null, null));
                break;
            case TOP:
                d = new ShapeDrawable(
                        new RoundRectShape((float[]) new float[] {
                                radius,
                                radius,
                                radius,
                                radius,
                                0,
                                0,
                                0,
                                0
                        }, null, null));
                break;
            case BOTTOM:
                d = new ShapeDrawable(
                        new RoundRectShape((float[]) new float[] {
                                0,
                                0,
                                0,
                                0,
                                radius,
                                radius,
                                radius,
                                radius
                        }, null, null));
                break;
            // A null position never gets here: switching on a null enum throws
            // NullPointerException first.
            default:
                throw new NoWhenBranchMatchedException();
        }
        Context receiver;
        int res;
        // Light and dark themes use different card fills; any other style reaches the default and
        // throws.
        switch (themeManager.getStyle()) {
            case LIGHT:
                receiver = (Context) itemView.getContext();
                res =
                        ColorRes.blackF9;
                break;
            case DARK:
                receiver = (Context) itemView.getContext();
                res =
                        ColorRes.theme_dark_1C;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Tinting gives the plain shape the theme color as its fill.
        d.setTint(ContextExtKt.getColorCompat(receiver, res));
        return d;
    }

    @Override
    public void bind(Comment comment) {
        // Runs on every bind, in both directions, because a recycled holder keeps the divider
        // visibility of the item it showed before. TOP and SINGLE items have nothing above them in
        // the group.
        switch (position) {
            case TOP:
            case SINGLE:
                setDividerVisibility(View.GONE);
                break;
            case BOTTOM:
            case MIDDLE:
                setDividerVisibility(View.VISIBLE);
                break;
        }
        // Called after the divider is set, so the base holder fills the shared comment parts
        // before this class adds the author line and card styling.
        super.bind(comment);

        View root = itemView;
        Context context = root.getContext();
        // The author text style follows the current theme, like the card fill below.
        int app_SubCommentAuthor = themeManager.getStyle() == ThemeStyle.DARK ? StyleResourceIds.SubCommentAuthorDark : StyleResourceIds.SubCommentAuthor;
        TextAppearanceSpan author = new TextAppearanceSpan(context, app_SubCommentAuthor);
        SpannableStringBuilder ssb =
                new SpannableStringBuilder().append(comment.getAuthorName(), author, 17);
        // Three spaces separate the styled name from the plain date, giving a line like "Name   "
        // followed by the formatted time.
        ssb.append("   " + DateUtil.instance.formatMonthDayTime(comment.getCreatedAt()));
        TextView textView = infoTv;
        textView.setText(ssb);
        // A new drawable is built on every bind, so the shape tracks the current position and
        // theme.
        card.setBackground(getCardBackground(position));
        View rootView = itemView;
        // only the last item of a group gets a gap below it
        float bottomMargin;
        switch (position) {
            case BOTTOM:
            case SINGLE:
                bottomMargin = (float) 23;
                break;
            case TOP:
            case MIDDLE:
                bottomMargin = (float) 0;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // TOP and MIDDLE get an explicit 0 because a recycled view may still carry the 23dp gap of
        // an earlier BOTTOM or SINGLE item.
        ViewExtKt.setBottomMargin(rootView, ContextExtKt.dpToPx(((Context) itemView.getContext()), bottomMargin));
    }
}
