/*
 * Extends the shared comment row with the author's nickname, a month-day-time stamp, and a badge
 * for comments whose author id matches the user id from UserRepository, and makes the content text
 * clickable. It relies on BaseCommentHolder to store the comment and bind the common views, then
 * fills its own views. The Factory inflates the row and pulls the UserRepository from the
 * application component.
 */
package com.renmerel.activitys.core.ui.comment.list.holder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.util.DateUtil;

import io.reactivex.Observer;

import java.util.Objects;

/**
 * @description 在{@link BaseCommentHolder}的基础上, 显示作者昵称、{@link Comment#getCreatedAt()}, 以及作者是否为当前用户的标识.
 */
public class ProfileCommentHolder extends BaseCommentHolder {

    private final TextView dateTimeText;

    private final ImageView badgeIcon;

    private final UserRepository profileRepository;

    public ProfileCommentHolder(@NonNull View itemView,
                                @NonNull UserRepository profileRepository,
                                @NonNull Observer<CommentAction> actionEmitter) {
        super(itemView, actionEmitter);

        this.profileRepository = profileRepository;
        this.dateTimeText = itemView.findViewById(ViewIds.datetimeTv);
        this.badgeIcon = itemView.findViewById(ViewIds.meBadgeIv);

        // Reads the comment through getComment at click time, so taps before the first bind emit
        // nothing.
        getContentText().setOnClickListener(v -> {
            Comment current = getComment();
            if (current != null) {
                actionEmitter.onNext(new CommentAction.ContentAction(current));
            }
        });
    }

    /**
     * super.bind runs first so that currentComment is set and the shared views are reset before
     * the profile fields are filled.
     */
    @Override
    public void bind(@NonNull Comment comment) {
        super.bind(comment);
        TextView nickNameText = itemView.findViewById(ViewIds.nickNameTv);
        nickNameText.setText(comment.getAuthorName());
        dateTimeText.setText(DateUtil.instance.formatMonthDayTime(comment.getCreatedAt()));
        // The badge shows only when the repository's user id equals the comment's author id.
        // Otherwise it is GONE and takes no space.
        badgeIcon.setVisibility(Objects.equals(profileRepository.getUserId(), comment.getAuthorId())
                ? View.VISIBLE : View.GONE);
    }

    public static final Factory FACTORY = new Factory();

    public static final class Factory {

        public ProfileCommentHolder create(ViewGroup parent, Observer<CommentAction> actionEmitter) {
            View parentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_comments, parent, false);
            // Fetched from the app component on every create call instead of being passed in.
            UserRepository repository = AppComponent.Companion.getInstance().userRepository();
            return new ProfileCommentHolder(parentView, repository, actionEmitter);
        }
    }
}
