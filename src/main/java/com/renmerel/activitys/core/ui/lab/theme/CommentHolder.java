/*
 * Wraps a ProfileCommentHolder so ThemeAdapter can use it as a BaseViewHolder for a top-level
 * comment row. The wrapper reuses the inner holder's itemView and keeps the inner holder for
 * binding. Instances come from FACTORY.create, which builds the inner holder in the given parent
 * and passes along the CommentAction observer.
 */
package com.renmerel.activitys.core.ui.lab.theme;

import android.view.ViewGroup;

import com.renmerel.activitys.core.ui.comment.list.holder.CommentAction;
import com.renmerel.activitys.core.ui.comment.list.holder.ProfileCommentHolder;
import com.renmerel.android.common.widget.rv.BaseViewHolder;

import io.reactivex.Observer;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CommentHolder extends BaseViewHolder{

    private final ProfileCommentHolder commentView;

    private CommentHolder(ProfileCommentHolder commentView) {
        super(commentView.itemView);
        this.commentView = commentView;


    }

    /**
     * The marker argument is ignored; it only gives this public constructor a signature distinct
     * from the private one it delegates to.
     */
    public CommentHolder(ProfileCommentHolder commentView, DefaultConstructorMarker marker) {
        this(commentView);
    }

    public final ProfileCommentHolder getCommentView() {
        return commentView;
    }

    public static final Factory FACTORY = new Factory(null);

    public static final class Factory{
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final CommentHolder create(ViewGroup parent, Observer<CommentAction> emitter){
            return new CommentHolder(ProfileCommentHolder.FACTORY.create(parent,emitter), null);
        }
    }
}
