/*
 * Renders reply and vote notifications and forwards clicks to the view model. bind stores the
 * item, picks avatar and nickname by action, sets the action label, relative time, content, post
 * cover, title and info line, and for votes shows a push bell whose look depends on the vote
 * channel and the item's device-notify flag. The three click listeners are set once in the
 * constructor and read the most recently bound item, so a recycled holder reports the row it
 * currently shows; clicks before the first bind do nothing.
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

import com.renmerel.activitys.core.DrawableIds;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.StyleResourceIds;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.model.ActivityItem;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;
import com.renmerel.activitys.core.ui.profile.notificaiton.list.NotiListViewModel;
import com.renmerel.activitys.core.util.DateUtil;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

public final class NotificationViewHolder extends BaseViewHolder {
    private final GlideRequests glide;
    private final NotiListViewModel model;
    /**
     * Set at the start of bind and read by the click listeners; null until the first bind.
     */
    private ActivityItem notification;

    public NotificationViewHolder(View itemView, GlideRequests glide, NotiListViewModel model) {
        super(itemView);

        this.glide = glide;
        this.model = model;

        itemView.findViewById(ViewIds.notification_post).setOnClickListener(v -> {
            if (null != notification) {
                // Post clicks send only the post id, while header and push clicks pass the whole
                // item.
                model.onPostClick(notification.getPostId());
            }
        });

        itemView.findViewById(ViewIds.notification_header).setOnClickListener(v -> {
            if (null != notification) {
                model.onCommentClick(notification);
            }
        });

        itemView.findViewById(ViewIds.pushLl).setOnClickListener(v -> {
            if (null != notification) {
                model.onPushBtnClick(notification);
            }
        });
    }

    public final void bind(ActivityItem data) {
        notification = data;

        // Empty strings stay in place when the action is null or matches neither case.
        String avatarUrl = "";
        String nickName = "";
        String action = data.getAction();
        if (action != null) {
            switch (action) {
                case "comment_replied": {
                    avatarUrl = data.getCommentAuthorAvatar();
                    nickName = data.getCommentAuthorNickname();
                    break;
                }
                case "comment_voted": {
                    // For votes the avatar and nickname slots show the vote label and vote detail
                    // instead of a comment author.
                    avatarUrl = data.getVoteLabel();
                    nickName = data.getVoteDetail();
                    break;
                }
            }
        }

        // Below, the action label is the reply string only for comment_replied and the voted
        // string for every other action, null included; only replies get the styled '@nickname '
        // prefix, so nickname Ann and comment Hi give "@Ann Hi", while votes show the raw comment
        // content.
        glide.asDrawableWithPlaceholder()
                .loadString(avatarUrl)
                .into((ImageView) itemView.findViewById(ViewIds.avatar_iv));

        ((TextView) itemView.findViewById(ViewIds.nick_name_tv)).setText(nickName);

        ((TextView) itemView.findViewById(ViewIds.action_tv))
                .setText("comment_replied".equals(data.getAction())
                        ? StringRes.notification_action_reply : StringRes.notification_action_voted);

        ((TextView) itemView.findViewById(ViewIds.datetime_tv))
                .setText(DateUtil.formatRelative(DateUtil.instance, data.getCreatedAt(), null, 2, null));

        ((TextView) itemView.findViewById(ViewIds.content_tv))
                .setText(
                        "comment_replied".equals(data.getAction())
                                ? new SpannableStringBuilder()
                                .append(
                                        '@' + model.getNickName().getValue() + ' ',
                                        new TextAppearanceSpan(
                                                itemView.getContext(), StyleResourceIds.ColorA8), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                .append(data.getCommentContent() != null ? data.getCommentContent() : "")
                                : data.getCommentContent()

                );

        Post post = data.getPost();
        // A missing post becomes an empty Post so the cover and title calls still run.
        if (null == post) {
            post = new Post();
        }

        GlideRequest<Drawable> request = glide.load(post.getCoverImg());
        request.withDefaultOptions();
        request.into((ImageView) itemView.findViewById(ViewIds.cover_iv));

        ((TextView) itemView.findViewById(ViewIds.title_tv)).setText(post.getTitle());

        ((TextView) itemView.findViewById(ViewIds.info_tv))
                .setText(NotiInfoKt.getInfo(data));


        // Only vote rows show the push area; all others hide it with INVISIBLE, which keeps its
        // space.
        if ("comment_voted".equals(data.getAction())) {
            itemView.findViewById(ViewIds.pushLl).setVisibility(View.VISIBLE);

            // Boolean.valueOf(false).equals treats a null channel value as open, so the bell is
            // grey only when the channel is known closed or the item's flag is off; for example
            // channel null and flag true gives the red bell with its text shown.
            if (Boolean.valueOf(false).equals(model.getVotedChannelOpened().getValue())
                    || !data.isDeviceNotify()
            ) {
                itemView.findViewById(ViewIds.pushTv).setVisibility(View.INVISIBLE);

                ((ImageView) itemView.findViewById(ViewIds.pushIv))
                        .setImageResource(
                                DrawableIds.mine_ring);
            } else {
                itemView.findViewById(ViewIds.pushTv).setVisibility(View.VISIBLE);

                ((ImageView) itemView.findViewById(ViewIds.pushIv))
                        .setImageResource(
                                DrawableIds.mine_ring_red);
            }
        } else {
            itemView.findViewById(ViewIds.pushLl).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Single shared factory; its private constructor allows no other instance.
     */
    public static final Factory FACTORY = new Factory();

    public static final class Factory {
        private Factory() {
        }

        /**
         * Both reply and vote rows use the replied layout, inflated with attachToRoot false so the
         * RecyclerView can attach it.
         */
        public final NotificationViewHolder create(GlideRequests glide, NotiListViewModel model, ViewGroup parent) {
            return new NotificationViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.adapter_notification_replied, parent, false
                    ), glide, model
            );
        }
    }
}
