/*
 * Shows a comment row from the not-found layout. The constructor looks up the avatar, time and
 * nickname views once, and bind fills them from a Comment each time the holder is reused. The
 * avatar loads through the app's Glide entry point tied to the item view, and the creation time
 * goes through DateUtil's month-day-time formatter.
 */
package com.renmerel.activitys.core.ui.comment.list.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.util.DateUtil;

public final class NotFoundViewHolder extends RecyclerView.ViewHolder {

    public static final class Factory {
        private Factory() {
        }

        public final NotFoundViewHolder createViewHolder(ViewGroup parent) {
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapter_comments_not_found, parent, false);
            return new NotFoundViewHolder(view);
        }
    }

    public static final Factory factory = new Factory();

    private final ImageView avatarImg;

    private final TextView datetimeTv;

    private final TextView nickNameTv;

    public NotFoundViewHolder(View itemView) {
        super(itemView);

        avatarImg = (ImageView) itemView.findViewById(ViewIds.avatarImg);
        datetimeTv = (TextView) itemView.findViewById(ViewIds.datetimeTv);
        nickNameTv = (TextView) itemView.findViewById(ViewIds.nickNameTv);
    }

    /**
     * Each call overwrites the avatar, name and time, so a recycled holder shows nothing from the
     * comment it showed before. Loading into the same ImageView makes Glide drop the view's
     * earlier request. data must not be null.
     */
    public final void bind(Comment data) {
        GlideApp.with(itemView)
                .asDrawable()
                .load(data.getAvatar())
                .into(avatarImg);
        TextView nickNameTv = this.nickNameTv;
        nickNameTv.setText(data.getAuthorName());
        TextView datetimeTv = this.datetimeTv;
        datetimeTv.setText(DateUtil.instance.formatMonthDayTime(data.getCreatedAt()));
    }
}
