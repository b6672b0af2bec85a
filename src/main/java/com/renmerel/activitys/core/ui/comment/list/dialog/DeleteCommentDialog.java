/*
 * Asks the user to confirm deleting one comment of a post. On confirmation it sends the delete
 * request off the main thread while a loading dialog is shown. The repository comes lazily from
 * HttpRepositoryProvider, so it is looked up on the first confirmed delete and not when the dialog
 * is built. On success the caller's callback receives the deleted comment and a CommentEvent is
 * posted on the default EventBus. On failure only a network error toast appears, and the cancel
 * button uses NoOpClickListener.
 */
package com.renmerel.activitys.core.ui.comment.list.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.event.CommentEvent;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.repository.http.HttpRepository;
import com.renmerel.activitys.core.ui.ConfirmDialog;
import com.renmerel.activitys.core.ui.widget.LoadingDialog;

import app.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 删除评论的对话框
 */
final class DeleteCommentDialog extends ConfirmDialog {

    private final Post post;
    private final Comment comment;
    private final Function1<Comment, Unit> callback;

    /**
     * Resolved once, on the first getValue call, and reused for every later delete from this
     * dialog instance.
     */
    private final Lazy httpRepositoryLazy = LazyKt.lazy(
            HttpRepositoryProvider.INSTANCE);

    private HttpRepository getHttpRepository() {
        return (HttpRepository) httpRepositoryLazy.getValue();
    }

    public DeleteCommentDialog(final Context context,
                               Post post,
                               Comment comment,
                               Function1<? super Comment, Unit> callback) {
        super(context);

        // Each argument is null-checked here, and the constructor fails fast on a null one.
        Intrinsics.checkParameterIsNotNull(context, "ctx");
        Intrinsics.checkParameterIsNotNull(post, "post");
        Intrinsics.checkParameterIsNotNull(comment, "comment");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        this.post = post;
        this.comment = comment;
        // Narrowing the wildcard works for invocation: a function that accepts any supertype of
        // Comment accepts a Comment.
        this.callback = (Function1<Comment, Unit>) callback;

        String message = context.getString(StringRes.comment_delete_confirm);
        setMessage(message);

        // -1 is DialogInterface.BUTTON_POSITIVE, and its click starts the delete request.
        setButton(-1, context.getString(StringRes.delete), new
                DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The loader is shown before the request is built, so it covers the whole
                        // request, including the lazy repository lookup on first use.
                        final LoadingDialog loadingDialog = LoadingDialog.showLoading(context);

                        getHttpRepository().deleteComment(post.getId(), comment.getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doFinally(new Action() {
                                    @Override
                                    public final void run() {
                                        loadingDialog.dismiss();
                                    }
                                })
                                .subscribe(new Action() {
                                    @Override
                                    public final void run() {
                                        ToastUtils
                                                .showFormattedToast(StringRes
                                                        .delete_comment_success, context, new Object[0]);
                                        // The callback runs before the event is posted, and both
                                        // run on the main thread because observeOn switched there.
                                        callback.invoke(comment);
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new
                                                CommentEvent(post.getId(), comment,
                                                1));
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public final void accept(Throwable throwable) {
                                        ToastUtils.showNetworkError(context);
                                    }
                                });
                    }
                });
        // -2 is DialogInterface.BUTTON_NEGATIVE; the shared no-op listener adds no action of its
        // own.
        setButton(-2, context.getString(StringRes.dialog_leave), NoOpClickListener.INSTANCE);
    }
}
