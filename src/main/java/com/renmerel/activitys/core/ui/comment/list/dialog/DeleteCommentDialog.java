package com.renmerel.activitys.core.ui.comment.list.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.renmerel.activitys.core.StringResources;
import com.renmerel.activitys.core.event.CommentEvent;
import com.renmerel.activitys.core.model.Comment;
import com.renmerel.activitys.core.model.Post;
import com.renmerel.activitys.core.repository.http.HttpRepository;
import com.renmerel.activitys.core.ui.ConfirmDialog;
import com.renmerel.activitys.core.ui.widget.LoadingDialog;

import app.util.ToastUtils;

import i.b0.d.k_2;
import i.f_2;
import i.g_2;
import i.u;

/**
 * 删除评论的对话框
 */
final class DeleteCommentDialog extends ConfirmDialog {

    /**
     * Post and comment identify what the delete request removes; callback receives the comment
     * only on the success path.
     */
    private final Post post;
    private final Comment comment;
    private final i.b0.c.b<Comment, u> callback;

    private final f_2 httpRepositoryLazy = g_2.a(
            HttpRepositoryProvider.INSTANCE);

    /**
     * The repository is read from httpRepositoryLazy, which HttpRepositoryProvider supplies.
     */
    private HttpRepository getHttpRepository() {
        return (HttpRepository) httpRepositoryLazy.getValue();
    }

    public DeleteCommentDialog(final Context context,
                               Post post,
                               Comment comment,
                               i.b0.c.b<? super Comment, u> callback) {
        super(context);

        k_2.b(context, "ctx");
        k_2.b(post, "post");
        k_2.b(comment, "comment");
        k_2.b(callback, "callback");

        this.post = post;
        this.comment = comment;
        this.callback = (i.b0.c.b<Comment, u>) callback;

        String message = context.getString(StringResources.comment_delete_confirm);
        setMessageText(message);

        // -1 and -2 equal DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
        addButton(-1, context.getString(StringResources.delete), new
                DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The loading dialog is shown before the request starts, and the first
                        // action chained below dismisses it.
                        final LoadingDialog loadingDialog = LoadingDialog.showLoading(context);

                        getHttpRepository().deleteComment(post.getId(), comment.getId())
                                .b(f.a.q0.b.b())
                                .a(f.a.h0.c.a_2.a())
                                .a(new f.a.k0.a_2() {
                                    @Override
                                    public final void run() {
                                        loadingDialog.dismiss();
                                    }
                                })
                                .a(new f.a.k0.a_2() {
                                    @Override
                                    public final void run() {
                                        // Success path, in order: a toast, the caller's callback,
                                        // then a CommentEvent with the post id, the deleted
                                        // comment and the value 1.
                                        ToastUtils
                                                .showFormattedToast(StringResources
                                                        .delete_comment_success, context, new Object[0]);
                                        callback.a(comment);
                                        org.greenrobot.eventbus.c_2.b().b(new
                                                CommentEvent(post.getId(), comment,
                                                1));
                                    }
                                }, new f.a.k0.f_2<Throwable>() {
                                    @Override
                                    public final void a(Throwable throwable) {
                                        // On error only a network error toast appears; neither the
                                        // callback nor the event is fired.
                                        ToastUtils.showNetworkError(context);
                                    }
                                });
                    }
                });
        // The leave button has no action of its own.
        addButton(-2, context.getString(StringResources.dialog_leave), NoOpClickListener.INSTANCE);
    }
}
