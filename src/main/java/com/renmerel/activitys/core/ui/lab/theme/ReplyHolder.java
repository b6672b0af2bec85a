/*
 * Wraps a SubCommentViewHolder as a BaseViewHolder for a reply row, which is a Comment whose
 * parent is above 0. The wrapper reuses the inner holder's itemView and keeps the inner holder for
 * binding. Instances come from FACTORY.create, which builds the inner holder in the parent with
 * the CommentAction observer.
 */
package com.renmerel.activitys.core.ui.lab.theme;

import android.view.ViewGroup;

import com.renmerel.activitys.core.ui.comment.list.holder.CommentAction;
import com.renmerel.activitys.core.ui.comment.list.holder.SubCommentViewHolder;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

import io.reactivex.Observer;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReplyHolder extends BaseViewHolder {

    private final SubCommentViewHolder replyView;

    private ReplyHolder(SubCommentViewHolder replyView) {
        super(replyView.itemView);
        this.replyView = replyView;

    }

    public ReplyHolder(SubCommentViewHolder replyView, DefaultConstructorMarker marker) {
        this(replyView);
    }

    public static final Factory FACTORY = new Factory(null);

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final ReplyHolder create(ViewGroup parent , Observer<CommentAction> emitter) {
            return new ReplyHolder(SubCommentViewHolder.factory.createViewHolder(parent,emitter), null);
        }
    }

    /**
     * ThemeAdapter sets the ItemPosition on this before binding the reply, and it also redraws
     * vote state through this object for payload updates.
     */
    public final SubCommentViewHolder getReplyView() {
        return replyView;
    }
}
