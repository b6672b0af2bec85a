/*
 * Renders a notification that a question was answered: the comment author's avatar and nickname, a
 * fixed action label, a relative timestamp, the answer text prefixed by the current user's
 * nickname, and the related post's cover, title and info line. The Factory inflates the answer
 * layout and hands in the shared Glide requests and view model, which the holder keeps for every
 * bind.
 */
package com.renmerel.activitys.core.ui.profile.notificaiton.list.adapter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StyleResourceIds;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.model.ActivityItem;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;
import com.renmerel.activitys.core.ui.profile.notificaiton.list.NotiListViewModel;
import com.renmerel.activitys.core.util.DateUtil;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

public final class AnswerViewHolder extends BaseViewHolder {
    private final GlideRequests glide;
    private final NotiListViewModel model;

    public AnswerViewHolder(View itemView, GlideRequests glide, NotiListViewModel model) {
        super(itemView);

        this.glide = glide;
        this.model = model;

        // The push area is hidden once for the holder's lifetime and bind never shows it;
        // INVISIBLE keeps its space in the layout.
        itemView.findViewById(ViewIds.pushLl).setVisibility(View.INVISIBLE);
    }

    public final void bind(ActivityItem data) {

        ActivityItem.Comment2 comment = data.getComment();
        // A missing comment is replaced with an empty Comment2 so the getters below can still be
        // called.
        if (null == comment) {
            comment = new ActivityItem.Comment2();
        }

        // Below, the content starts with '@', the view model's current nickname and a space,
        // styled with the ColorA8 appearance as an exclusive span so the appended answer does not
        // take the style; for example nickname Ann and answer Yes give "@Ann Yes" with only "@Ann
        // " styled, and a null answer appends an empty string.
        glide.asDrawableWithPlaceholder()
                .loadString(comment.getAuthorAvatar())
                .into((ImageView) itemView.findViewById(ViewIds.avatar_iv));

        ((TextView) itemView.findViewById(ViewIds.nick_name_tv)).setText(comment.getAuthorNickname());

        ((TextView) itemView.findViewById(ViewIds.action_tv))
                .setText("回答了你的问题");

        ((TextView) itemView.findViewById(ViewIds.datetime_tv))
                .setText(DateUtil.formatRelative(DateUtil.instance, comment.getCreatedAt(), null, 2, null));

        ((TextView) itemView.findViewById(ViewIds.content_tv))
                .setText(new SpannableStringBuilder()
                        .append(
                                '@' + model.getNickName().getValue() + ' ',
                                new TextAppearanceSpan(
                                        itemView.getContext(), StyleResourceIds.ColorA8), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        .append(comment.getContent() != null ? comment.getContent() : "")
                );

        Post post = data.getPost();
        // Same fallback as for the comment: a missing post becomes an empty Post so the cover and
        // title calls still run.
        if (null == post) {
            post = new Post();
        }

        GlideRequest<Drawable> request = glide.load(post.getCoverImg());
        // Default options are applied to the request object before into starts the load.
        request.withDefaultOptions();
        request.into((ImageView) itemView.findViewById(ViewIds.cover_iv));

        ((TextView) itemView.findViewById(ViewIds.title_tv)).setText(post.getTitle());

        ((TextView) itemView.findViewById(ViewIds.info_tv))
                .setText(NotiInfoKt.getInfo(data));
    }

    /**
     * Single shared factory; its private constructor allows no other instance.
     */
    public static final Factory FACTORY = new Factory();

    public static final class Factory {
        private Factory() {
        }

        /**
         * Inflates with attachToRoot false because the RecyclerView attaches the item view itself.
         */
        public final AnswerViewHolder create(GlideRequests glide, NotiListViewModel model, ViewGroup parent) {
            return new AnswerViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.adapter_notification_answer, parent, false),
                    glide, model
            );
        }
    }
}
