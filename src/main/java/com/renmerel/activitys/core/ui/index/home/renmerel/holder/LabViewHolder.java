/*
 * Renders a lab feature card: cover image, title, popularity, a button text and a "#" tag chosen
 * by feature type, and participant avatars for votes and topics. The title's themed state reflects
 * whether the post is in browsing history, and it is recomputed after both bind and click. A click
 * first runs the base tracking, which records history when enabled. It then opens the post screen
 * by id through ARouter, logs analytics in the first list type, and refreshes the title so it
 * turns read at once.
 */
package com.renmerel.activitys.core.ui.index.home.renmerel.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.theme.ui.views.ThemeTextView;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;
import com.renmerel.activitys.core.ui.index.home.renmerel.HomeListAdapter;
import com.renmerel.activitys.core.ui.widget.icon.AvatarGroup;

import java.util.Collection;

public class LabViewHolder extends PostViewHolder {
    public static final LabViewHolderFactory FACTORY = new LabViewHolderFactory();

    public static final class LabViewHolderFactory {
        private LabViewHolderFactory() {
        }

        public final LabViewHolder create(ViewGroup parent) {
            return new LabViewHolder(inflateItemView(parent));
        }

        /**
         * Inflated without attaching to the parent, so the list can attach it later.
         */
        public final View inflateItemView(ViewGroup parent) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_lab_big, parent, false);
            return inflate;
        }
    }

    public LabViewHolder(View itemView) {
        super(itemView);
    }

    protected final void updateTitleState() {
        ThemeTextView themeTextView = (ThemeTextView) itemView.findViewById(ViewIds.titleTv);
        Post post;
        ThemeTextView.State state;
        // READED only when this holder records history, a post is bound and the tracker has its
        // id. Otherwise NORMAL, so turning recording off also drops the read look.
        if (isRecordHistory() && (post = getPost()) != null && getBrowsingHistoryRepository().isRecorded(post.getId())) {
            state = ThemeTextView.State.READED;
        } else {
            state = ThemeTextView.State.NORMAL;
        }
        themeTextView.setState(state);
    }

    @Override
    public void bind(Post post) {
        super.bind(post);
        Context context = itemView.getContext();
        // Unlike the null-guarded reads elsewhere, this dereferences post directly, so bind needs
        // a non-null post.
        GlideRequest<Drawable> glideRequest = GlideApp.with(context).asDrawable().loadString(post.getCoverImg());
        glideRequest.withDefaultOptions();
        glideRequest.into((ImageView) itemView.findViewById(ViewIds.coverImg));
        View findViewById = itemView.findViewById(ViewIds.titleTv);
        ((TextView) findViewById).setText(post.getTitle());
        View findViewById2 = itemView.findViewById(ViewIds.popularityTv);
        ((TextView) findViewById2).setText(post.getLabPopularity());
        String type = post.getFeatureType();
        int buttonText;
        int tagLabel;
        // Any other type, including null, falls back to the column strings. For example, "qa"
        // gives the question_want_to_ask button and the lab_qa tag.
        if ("topic".equals(type)) {
            buttonText = StringRes.said_bottom_action;
            tagLabel = StringRes.lab_topic;
        } else if ("vote".equals(type)) {
            buttonText = StringRes.ifanrv_vote;
            tagLabel = StringRes.lab_vote;
        } else if ("qa".equals(type)) {
            buttonText = StringRes.question_want_to_ask;
            tagLabel = StringRes.lab_qa;
        } else {
            buttonText = StringRes.lab_want_to_learn;
            tagLabel = StringRes.lab_column;
        }
        String tag = "#" + context.getString(tagLabel);
        TextView buttonTv = (TextView) itemView.findViewById(ViewIds.buttonTv);
        // The int is a string resource id, which setText resolves.
        buttonTv.setText(buttonText);
        View findViewById3 = itemView.findViewById(ViewIds.tagTv);
        ((TextView) findViewById3).setText(tag);
        AvatarGroup avatarGroup = (AvatarGroup) itemView.findViewById(ViewIds.avatars);
        String type2 = post.getFeatureType();
        // only votes and topics show their participants
        if ("vote".equals(type2) || "topic".equals(type2)) {
            avatarGroup.setAvatars(post.getParticipantAvatars());
            Collection<?> participantAvatars = post.getParticipantAvatars();
            // The avatars hide (8 is GONE) when the list is null or empty.
            avatarGroup.setVisibility(participantAvatars == null || participantAvatars.isEmpty() ? 8 : 0);
        } else {
            avatarGroup.setVisibility(8);
        }
        updateTitleState();
    }

    @Override
    public void handleClick(View view) {
        // Runs first so history is recorded before updateTitleState reads it at the end.
        super.handleClick(view);
        Post post = getPost();
        if (post != null) {
            long id = post.getId();
            ARouter.getInstance().build("/app/post").withLong("POST_SSO_ID", id).navigation(view.getContext());
        }
        if (getListType() == HomeListAdapter.Companion.getEXTRA_TYPE_FIRST()) {
            AnalyticsHelper.logEventWithLabel("MainPage_List", "ToTalk", "TalkArticle");
        }
        updateTitleState();
    }
}
