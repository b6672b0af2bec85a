/*
 * Builds the footer row of the hot comments list: a single text button that asks the shared
 * HotCommentsViewModel to open the full comments page when tapped. The button's rounded background
 * color is picked once from the app theme when the holder is built. showCommentCount fills in the
 * button label with the total. Holders come from the Companion factory, which inflates the footer
 * layout.
 */
package com.renmerel.activitys.core.ui.post.article.pieces.hotcomments.holders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.ext.ViewExtKt;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.ui.post.article.pieces.hotcomments.HotCommentsViewModel;
import com.renmerel.android.common.widget.drawable.RoundRectDrawable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FooterViewHolder extends RecyclerView.ViewHolder {

    private final HotCommentsViewModel viewModel;
    private final TextView openView;

    public static final FooterViewHolderFactory Companion = new FooterViewHolderFactory(null);

    public FooterViewHolder(final View itemView, final HotCommentsViewModel viewModel) {
        super(itemView);
        this.viewModel = viewModel;
        // Looked up once and reused for the click listener, the background and the label, so the
        // footer layout must contain a TextView with this id.
        this.openView = (TextView) itemView.findViewById(ViewIds.openTv);
        this.openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                viewModel.openCommentsPage();
            }
        });

        // the button background follows the current theme
        int backgroundColor;
        ThemeStyle style = AppComponent.Companion.get().themeManager().getStyle();
        // Only LIGHT and DARK are handled; any other value reaches the default branch and throws,
        // so a new theme style needs its own case here.
        switch (style) {
            case LIGHT:
                backgroundColor = ColorRes.blackF4;
                break;
            case DARK:
                backgroundColor = ColorRes.theme_dark_2C;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // The theme is read only while the holder is built, so holders that already exist keep
        // their old background if the theme changes later.
        ViewExtKt.setBackground(this.openView, new RoundRectDrawable(backgroundColor, this.openView.getContext()));
    }

    public final void showCommentCount(int total) {
        // The total is substituted into the format placeholder of the string resource.
        this.openView.setText(this.openView.getContext().getString(StringRes.article_section_popular_comments_all, total));
    }

    public static final class FooterViewHolderFactory {
        private FooterViewHolderFactory() {
        }

        public /* synthetic */ FooterViewHolderFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final FooterViewHolder create(ViewGroup parent, HotCommentsViewModel viewModel) {
            // attachToRoot is false so the RecyclerView adds the view itself, while the parent
            // still supplies the layout params.
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hot_comments_footer, parent, false);
            return new FooterViewHolder(layout, viewModel);
        }
    }
}
