/*
 * Row holder for one Comment. bind stores the comment, then fills in the avatar, author, time,
 * own-post badge, content, editor-choice mark, card color, up-vote state, reply count and an
 * optional first image. The comment field is state shared with the click listeners set in the
 * constructor. Those listeners do nothing until bind has run, then pass the comment to
 * TopicViewModel for options, image viewing, detail, favorite and reply. bindUpVote and
 * bindReplyCount re-read the same field, so the adapter can call them alone for partial updates.
 */
package com.renmerel.activitys.core.ui.lab.topic.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.theme.ui.image.TopicLikeImage;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;
import com.renmerel.activitys.core.util.DateUtil;
import com.renmerel.android.common.widget.drawable.RoundRectDrawable;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

import app.util.ColorUtils;

import kotlin.collections.CollectionsKt;

public final class TopicViewHolder extends BaseViewHolder {

    /**
     * Null before the first bind; because holders are reused, it holds the last bound row.
     */
    private Comment comment;
    /**
     * Created once in the constructor; bind recolors it for each comment.
     */
    private final RoundRectDrawable background;
    private final TopicViewModel viewModel;
    private final UserRepository profileRepository;

    public TopicViewHolder(View itemView, UserRepository profileRepository, TopicViewModel viewModel) {
        super(itemView);
        this.profileRepository = profileRepository;
        this.viewModel = viewModel;
        Context context = itemView.getContext();
        // Corner radius is 8 dp converted to pixels; the initial color is replaced by setColor in
        // bind.
        RoundRectDrawable roundRectDrawable = new RoundRectDrawable(-65536, ContextExtKt.dpToPx(context, 8.0f));
        View findViewById = itemView.findViewById(ViewIds.card);
        findViewById.setBackground(roundRectDrawable);
        this.background = roundRectDrawable;
        // Listeners are attached once per holder and read comment at click time, so they follow
        // reuse without being set again; a click before any bind is ignored.
        itemView.findViewById(ViewIds.optionFl).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Comment comment = TopicViewHolder.this.comment;
                if (comment != null) {
                    TopicViewHolder.this.viewModel.getTopicOptionDialog().setValue(comment);
                }
            }
        });
        itemView.findViewById(ViewIds.viewImageBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Comment comment = TopicViewHolder.this.comment;
                if (comment != null) {
                    TopicViewHolder.this.viewModel.onImageClick(comment);
                }
            }
        });
        // Clicks on child views that have their own listeners are consumed there, so only other
        // taps on the row open the detail.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Comment comment = TopicViewHolder.this.comment;
                if (comment != null) {
                    TopicViewHolder.this.viewModel.openTopicDetail(comment);
                }
            }
        });
        itemView.findViewById(ViewIds.upLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Comment comment = TopicViewHolder.this.comment;
                if (comment != null) {
                    TopicViewHolder.this.viewModel.onFavoriteClick(comment);
                }
            }
        });
        itemView.findViewById(ViewIds.reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Comment comment = TopicViewHolder.this.comment;
                if (comment != null) {
                    TopicViewHolder.this.viewModel.onReplyClick(comment);
                }
            }
        });
    }

    /**
     * Shows the comment count when it is positive, and the fixed label otherwise or when no
     * comment is bound. For example, 3 shows "3" and 0 shows the label.
     */
    public final void bindReplyCount() {
        String str;


        View findViewById = itemView.findViewById(ViewIds.replyTv);

        TextView textView = (TextView) findViewById;

        Comment comment2 = this.comment;
        if (comment2 != null) {
            Long l = comment2.getCommentCount();
            if (l.longValue() <= 0) {
                l = null;
            }
            if (l != null) {
                str = String.valueOf(l.longValue());
                if (str == null) {
                    str = "\u56de\u590d";
                }
            } else {
                str = "\u56de\u590d";
            }
        } else {
            str = "\u56de\u590d";
        }
        textView.setText(str);
    }

    /**
     * comment is assigned first because bindUpVote, bindReplyCount and the listeners all read that
     * field.
     */
    public final void bind(Comment comment2) {
        this.comment = comment2;
        Context context = this.itemView.getContext();
        GlideApp.with(this.itemView).asAvatarDrawable().load(comment2.getCreatedByAvatar()).into((ImageView) this.itemView.findViewById(ViewIds.avatarImg));
        View findViewById = this.itemView.findViewById(ViewIds.nickNameTv);
        ((TextView) findViewById).setText(comment2.getAuthorName());
        View findViewById2 = this.itemView.findViewById(ViewIds.datetimeTv);
        ((TextView) findViewById2).setText(DateUtil.instance.formatMonthDayTime(comment2.getCreatedAt()));
        View findViewById3 = this.itemView.findViewById(ViewIds.meBadgeIv);
        Long userId = this.profileRepository.getUserId();
        long createdById = comment2.getCreatedById();
        // The badge is visible only when the repository returns a non-null user id equal to the
        // author id.
        findViewById3.setVisibility((userId == null || userId.longValue() != createdById) ? View.GONE : View.VISIBLE);
        View findViewById4 = this.itemView.findViewById(ViewIds.contentTv);
        ((TextView) findViewById4).setText(comment2.getContent());
        View findViewById5 = this.itemView.findViewById(ViewIds.editorChoiceIv);
        findViewById5.setVisibility(comment2.isEditorChoice() ? View.VISIBLE : View.GONE);
        // The comment's color string, parsed by ColorUtils, replaces the card color set in the
        // constructor.
        this.background.setColor(ColorUtils.parseColor(comment2.getColor()));
        // false ensures that a full bind never plays the pulse.
        bindUpVote(false);
        bindReplyCount();
        // A null or empty image list hides the view-image button and returns before any image
        // load.
        if (comment2.getImage() == null || comment2.getImage().isEmpty()) {
            View findViewById6 = this.itemView.findViewById(ViewIds.viewImageBtn);
            findViewById6.setVisibility(View.GONE);
            return;
        }
        View findViewById7 = this.itemView.findViewById(ViewIds.viewImageBtn);
        findViewById7.setVisibility(View.VISIBLE);
        // Only the first image URL is loaded, as a rounded bitmap, into the attachment view.
        GlideRequest<android.support.v4.graphics.drawable.RoundedBitmapDrawable> d = GlideApp.with(this.itemView).asRoundedBitmap().loadString((String) CollectionsKt.firstOrNull(comment2.getImage()));
        d.into((ImageView) this.itemView.findViewById(ViewIds.attachmentIv));
    }

    /**
     * The icon's third state follows isUpVoted, and the count shows when positive, else the fixed
     * label; 12 votes shows "12". A 1.4× pulse over 150 ms plays only when z is true and the
     * comment is up-voted, then ScaleResetRunnable scales it back.
     */
    public final void bindUpVote(boolean z) {
        ((TopicLikeImage) this.itemView.findViewById(ViewIds.upImg)).setThirdState(this.comment != null && this.comment.isUpVoted());
        View findViewById = this.itemView.findViewById(ViewIds.upCountTv);
        ((TextView) findViewById).setText((this.comment == null || this.comment.getUpVoteCount() <= 0) ? "\u8d5e" : String.valueOf(this.comment.getUpVoteCount()));
        if (this.comment != null && this.comment.isUpVoted() && z) {
            View findViewById2 = this.itemView.findViewById(ViewIds.upLl);
            findViewById2.animate().scaleX(1.4f).scaleY(1.4f).setDuration(150).withEndAction(new ScaleResetRunnable(findViewById2)).start();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Inflates adapter_topic without attaching it to the parent, as RecyclerView expects, and
         * takes the user repository from the AppComponent instance.
         */
        public final TopicViewHolder create(ViewGroup parent, TopicViewModel viewModel) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_topic, parent, false);
            UserRepository profileRepository = AppComponent.Companion.getInstance().userRepository();
            return new TopicViewHolder(inflate, profileRepository, viewModel);
        }
    }

    public static final Companion Companion = new Companion();
}
