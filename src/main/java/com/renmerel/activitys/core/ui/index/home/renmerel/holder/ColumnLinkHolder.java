/*
 * Binds a lab-list card that points to a column, adding a fixed top margin, a button label and a
 * "#"-prefixed column tag on top of what LabViewHolder.bind sets. Its layout comes from
 * LabViewHolder.FACTORY, so it shares that holder's item view. A click is tracked first. If the
 * post has a non-blank URL, the click then opens it through the "/app/h5" route with the post
 * title. updateTitleState runs afterwards whether or not navigation happened.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import app.util.DisplayUtil;
import app.util.ViewUtils;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.model.Post;

import kotlin.text.StringsKt;

public final class ColumnLinkHolder extends com.renmerel.activitys.core.ui.index.home.renmerel.holder.LabViewHolder {

    /**
     * Its constructor is private, so the static field factory is the only instance.
     */
    public static final class LinkHolderFactory {

        private LinkHolderFactory() {
        }

        public final ColumnLinkHolder create(ViewGroup viewGroup) {
            return new ColumnLinkHolder(com.renmerel.activitys.core.ui.index.home.renmerel.holder.LabViewHolder.FACTORY.inflateItemView(viewGroup));
        }
    }

    public ColumnLinkHolder(View view) {
        super(view);
    }

    public static final ColumnLinkHolder.LinkHolderFactory factory = new ColumnLinkHolder.LinkHolderFactory();

    @Override
    public void bind(Post post) {
        super.bind(post);
        Context ctx = itemView.getContext();
        // The 38dp top margin is converted to pixels for this context and applied on every bind,
        // so a recycled view always ends up with the same spacing.
        ViewUtils.setMarginTop(DisplayUtil.dipToPx(38.0f, ctx), itemView);
        ((TextView) itemView.findViewById(R.id.buttonTv)).setText(StringRes.lab_want_to_learn);
        TextView tagTv = itemView.findViewById(R.id.tagTv);
        // The tag reads "#" followed by the localized column string.
        tagTv.setText("#" + ctx.getString(StringRes.lab_column));
    }

    @Override
    public void handleClick(View view) {
        super.trackClick(view);
        Post post = getPost();
        String postUrl = post != null ? post.getPostUrl() : null;
        // Null and blank URLs both collapse to null, so the single null check below decides
        // navigation. For example, "  " becomes null and nothing is opened.
        if ((postUrl == null || StringsKt.isBlank(postUrl) ? 1 : 0) != 0) {
            postUrl = null;
        }
        if (postUrl != null) {
            Postcard postcard = ARouter.getInstance().build("/app/h5");
            Post post2 = getPost();
            // The title may be null when no post is bound. The URL is non-null here.
            postcard.withString("H5_TITLE", post2 != null ? post2.getTitle() : null).withString("H5_URL", postUrl).navigation(
                    view.getContext());
        }
        // This runs outside the URL check, so the title state refreshes even when the click opens
        // nothing.
        updateTitleState();
    }
}
