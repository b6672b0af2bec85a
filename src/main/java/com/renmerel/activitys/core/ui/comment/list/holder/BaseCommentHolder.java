/*
 * Binds one Comment to a RecyclerView row and turns taps on the row into CommentAction values
 * pushed to an RxJava Observer. The constructor looks up every child view once and installs the
 * click listeners. bind then stores the comment in currentComment and refreshes the avatar, text,
 * vote counts, reply count and image grid. The listeners and the vote methods all read
 * currentComment at the moment they run, so they act on the comment bound last and do nothing
 * before the first bind. Subclasses add their own views on top and reach the shared state through
 * the protected getters.
 */
package com.renmerel.activitys.core.ui.comment.list.holder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.core.StyleResourceIds;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.theme.ui.image.CommentDownImage;
import com.renmerel.activitys.core.theme.ui.image.CommentUpImage;
import com.renmerel.activitys.core.theme.ui.views.ThemeRedText;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.ui.widget.ImageTableLayout;

import io.reactivex.Observer;

import java.util.Collection;
import java.util.List;

/**
 * @description 抽象楼层UI, 负责从{@link Comment}获得数据, 并绑定到Layout上.
 */
public abstract class BaseCommentHolder extends RecyclerView.ViewHolder {

    /**
     * The comment last passed to bind. It is null only until the first bind, which is why every
     * listener and vote method checks it first.
     */
    @Nullable
    private Comment currentComment;

    /**
     * Receives every action built by the click listeners. The holder only calls onNext on it and
     * never completes it.
     */
    @NonNull
    private final Observer<CommentAction> actionEmitter;

    @NonNull
    private final ImageView avatarImage;

    @NonNull
    private final TextView contentText;

    @NonNull
    private final CommentUpImage upIcon;

    @NonNull
    private final CommentDownImage downIcon;

    @NonNull
    private final View upView;

    @NonNull
    private final View downView;

    @NonNull
    private final ThemeRedText upText;

    @NonNull
    private final ThemeRedText downText;

    @NonNull
    private final ImageTableLayout imageTable;

    @NonNull
    private final View dividerView;

    /**
     * Visibility applied to the divider on the next bind. It starts at 0, which Android defines as
     * View.VISIBLE, so the divider shows unless setDividerVisibility is called first.
     */
    private int dividerVisibility;

    public BaseCommentHolder(@NonNull View itemView, @NonNull Observer<CommentAction> actionEmitter) {
        super(itemView);
        this.actionEmitter = actionEmitter;

        ImageTableLayout imgTable = itemView.findViewById(ViewIds.imgTable);
        this.imageTable = imgTable;

        this.upView = itemView.findViewById(ViewIds.up);
        this.upIcon = itemView.findViewById(ViewIds.upIv);
        this.upText = itemView.findViewById(ViewIds.upTv);

        this.downView = itemView.findViewById(ViewIds.down);
        this.downText = itemView.findViewById(ViewIds.downTv);
        this.downIcon = itemView.findViewById(ViewIds.downIv);

        this.dividerView = itemView.findViewById(ViewIds.divider);

        this.contentText = itemView.findViewById(ViewIds.contentTv);

        this.avatarImage = itemView.findViewById(ViewIds.avatarImg);

        View option = itemView.findViewById(ViewIds.optionFl);
        // Listeners are installed once here rather than in bind, so a recycled holder keeps them
        // and they must look up the comment at click time.
        option.setOnClickListener((v) -> {
            if (currentComment != null) {
                actionEmitter.onNext(new CommentAction.OptionAction(currentComment));
            }
        });

        // Reply sends only the comment's id and author name, not the Comment object.
        itemView.findViewById(ViewIds.reply).setOnClickListener((v) -> {
            if (currentComment == null) {
                return;
            }
            actionEmitter.onNext(new CommentAction.ReplyAction(currentComment.getId(), currentComment.getAuthorName()));
        });

        itemView.findViewById(ViewIds.up).setOnClickListener((v) -> {
            if (currentComment == null) {
                return;
            }
            actionEmitter.onNext(new CommentAction.UpAction(currentComment));
        });

        itemView.findViewById(ViewIds.down).setOnClickListener((v) -> {
            if (currentComment == null) {
                return;
            }
            actionEmitter.onNext(new CommentAction.DownAction(currentComment));
        });

        // The image table reports the tapped index, and the list sent with it is read from the
        // current comment. Nothing is emitted if that comment has no image list.
        imgTable.setImageListener((View view, String url, int index) -> {
            if (currentComment == null) {
                return;
            }
            List<String> imageList = currentComment.getImage();
            if (imageList != null) {
                actionEmitter.onNext(new CommentAction.GalleryAction(imageList, index));
            }
        });
    }

    @NonNull
    private CharSequence buildContentText(@NonNull Comment comment) {
        Comment.ReplyTo subComment = comment.getReplyTo();
        String replyToName = subComment != null ? subComment.getAuthorName() : null;
        if (replyToName != null && !replyToName.isEmpty()) {
            SpannableStringBuilder content = new SpannableStringBuilder();
            String replyToNamePrefix = "@" + replyToName + "，";
            content.append(
                    replyToNamePrefix,
                    new TextAppearanceSpan(itemView.getContext(), StyleResourceIds.TopicSubReplyPrefix), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            ).append(comment.getContent() != null ? comment.getContent() : EMPTY_STRING);
            return content;
        } else {
            String result = comment.getContent();
            return result != null ? result : EMPTY_STRING;
        }
    }

    /**
     * Exposed for subclasses: ProfileCommentHolder uses getContentText to attach its own click
     * listener and getComment to read the bound comment.
     */
    public final TextView getContentText() {
        return contentText;
    }

    protected final Comment getComment() {
        return currentComment;
    }

    protected final View getDownView() {
        return downView;
    }

    protected final View getUpView() {
        return upView;
    }

    /**
     * Resets every part of the row from the given comment, since a recycled holder still shows the
     * previous one. The comment must be stored first, because bindUp and bindDown read
     * currentComment instead of taking a parameter. Both are passed false, so binding never plays
     * the vote animation.
     */
    public void bind(@NonNull Comment comment) {
        this.currentComment = comment;

        GlideApp.with(itemView).asDrawable().load(comment.getAvatar()).into(avatarImage);

        contentText.setText(buildContentText(comment));

        // Applies the value from setDividerVisibility, so that call has to come before bind to
        // affect this row.
        dividerView.setVisibility(dividerVisibility);

        bindUp(false);
        bindDown(false);

        TextView reply = itemView.findViewById(ViewIds.replyTv);
        // Shows the reply count when it is positive and the reply label otherwise. For example, a
        // count of 0 gives the label and a count of 3 gives "3".
        reply.setText(comment.getCommentCount() > 0
                ? String.valueOf(comment.getCommentCount()) : BaseIds.replyAction);

        Collection<String> list = comment.getImage();
        // The grid is hidden when there are no images, so an earlier comment's images cannot
        // linger after the holder is recycled.
        if (list == null || list.isEmpty()) {
            imageTable.setVisibility(View.GONE);
        } else {
            imageTable.setVisibility(View.VISIBLE);
            imageTable.setImages(comment.getImage());
        }
    }

    public final void setDividerVisibility(int dividerVisibility) {
        this.dividerVisibility = dividerVisibility;
    }

    /**
     * Refreshes the down-vote control from currentComment. While isDownVoted is true, the icon is
     * in its third state and the text is red. The text shows the count when it is above zero and
     * the DOWN_VOTE label otherwise. With no comment bound, it shows the unvoted label. The
     * animation runs only if playAnimation is true and the comment is down-voted: the view scales
     * to 1.4 over 150 ms, then back to 1 over another 150 ms, 300 ms in all.
     */
    public final void bindDown(boolean playAnimation) {
        downIcon.setThirdState(currentComment != null && currentComment.isDownVoted());

        downText.setRedMode(currentComment != null
                && currentComment.isDownVoted());
        downText.setText(currentComment != null ? currentComment.getDownVoteCount() > 0 ? String.valueOf(currentComment.getDownVoteCount()) : DOWN_VOTE : DOWN_VOTE);

        if (currentComment == null || !currentComment.isDownVoted() || !playAnimation) {
            return;
        }

        // The shrink is chained through withEndAction, so it starts only after the grow finishes.
        downView.animate().scaleX(1.4f).scaleY(1.4f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                downView.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
        }).start();
    }

    /**
     * Works the same way as bindDown but for up votes, using isUpVoted, getUpVoteCount and the
     * UP_VOTE label.
     */
    public final void bindUp(boolean playAnimation) {
        upIcon.setThirdState(currentComment != null && currentComment.isUpVoted());

        upText.setRedMode(currentComment != null
                && currentComment.isUpVoted());
        upText.setText(currentComment != null ? currentComment.getUpVoteCount() > 0 ? String.valueOf(currentComment.getUpVoteCount()) : UP_VOTE : UP_VOTE);

        if (currentComment == null || !currentComment.isUpVoted() || !playAnimation) {
            return;
        }

        upView.animate().scaleX(1.4f).scaleY(1.4f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                upView.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
            }
        }).start();
    }

    /**
     * Holds the label shown in place of a reply count of zero.
     */
    private static final class BaseIds {

        @NonNull
        static final String replyAction = "回复";
    }

    private static final String UP_VOTE = "顶";

    private static final String DOWN_VOTE = "踩";

    private static final String EMPTY_STRING = "";
}
