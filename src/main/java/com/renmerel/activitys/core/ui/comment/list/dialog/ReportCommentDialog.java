/*
 * Shows an action sheet of four report reasons for one comment and sends the chosen reason to
 * ICoreService.reportComment. onCreate reads the comment id from the arguments. createDialog
 * registers one item per reason before the superclass builds the dialog, and each item's action
 * goes to sendReport with a fixed reason code. sendReport runs the request on the IO scheduler and
 * keeps a loading dialog up until it ends. It closes the sheet only on success; a failed request
 * leaves the sheet open with a network error toast.
 */
package com.renmerel.activitys.core.ui.comment.list.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.ui.ActionSheetDialog;
import com.renmerel.activitys.core.ui.widget.LoadingDialog;

import app.util.ToastUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

/**
 * 举报评论
 */
public final class ReportCommentDialog extends ActionSheetDialog {

    /**
     * Fetched from ARouter when the dialog object is constructed, before onCreate runs.
     */
    private ICoreService coreService = ARouter.getInstance().navigation(ICoreService.class);

    /**
     * Stays 0 when the dialog has no arguments, and becomes -1 when arguments exist but lack
     * BUNDLE_KEY_ENTITY. Either value is sent to reportComment as is.
     */
    private long entityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            entityId = arguments.getLong("BUNDLE_KEY_ENTITY", -1L);
        }
    }

    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        String adLabel = getString(StringRes.comment_ad);
        Intrinsics.checkExpressionValueIsNotNull((Object) adLabel, "getString(R.string.comment_ad)");
        // Each local class is a one-argument Kotlin lambda whose invoke casts its argument to
        // DialogInterface, calls a and returns Unit. a uses the interface only for its null check
        // and sends one fixed reason code.
        final class AdReportAction extends Lambda implements Function1 {
            AdReportAction() {
                super(1);
            }

            @Override
            public Object invoke(Object p1) {
                a((DialogInterface) p1);
                return Unit.INSTANCE;
            }

            public final void a(DialogInterface it) {
                Intrinsics.checkParameterIsNotNull(it, "it");

                sendReport("advertising_information");
            }
        }
        // Items are registered in the order ad, porn, politics, illegal, all before
        // super.createDialog is called at the end of this method.
        addItem(adLabel, new AdReportAction());

        String pornLabel = getString(StringRes.comment_porn);
        Intrinsics.checkExpressionValueIsNotNull((Object) pornLabel, "getString(R.string.comment_porn)");
        final class PornReportAction extends Lambda implements Function1 {
            PornReportAction() {
                super(1);
            }

            @Override
            public Object invoke(Object p1) {
                a((DialogInterface) p1);
                return Unit.INSTANCE;
            }

            public final void a(DialogInterface it) {
                Intrinsics.checkParameterIsNotNull(it, "it");

                sendReport("pornographic_information");
            }
        }
        addItem(pornLabel, new PornReportAction());

        String politicsLabel = getString(StringRes.comment_politics);
        Intrinsics.checkExpressionValueIsNotNull((Object) politicsLabel, "getString(R.string.comment_politics)");
        final class PoliticsReportAction extends Lambda implements Function1 {
            PoliticsReportAction() {
                super(1);
            }

            @Override
            public Object invoke(Object p1) {
                a((DialogInterface) p1);
                return Unit.INSTANCE;
            }

            public final void a(DialogInterface it) {
                Intrinsics.checkParameterIsNotNull(it, "it");

                sendReport("the_subject_of_politics");
            }
        }
        addItem(politicsLabel, new PoliticsReportAction());

        String illegalLabel = getString(StringRes.comment_illgal);
        Intrinsics.checkExpressionValueIsNotNull((Object) illegalLabel, "getString(R.string.comment_illgal)");
        final class IllegalReportAction extends Lambda implements Function1 {
            IllegalReportAction() {
                super(1);
            }

            @Override
            public Object invoke(Object p1) {
                a((DialogInterface) p1);
                return Unit.INSTANCE;
            }

            public final void a(DialogInterface it) {
                Intrinsics.checkParameterIsNotNull(it, "it");

                sendReport("illegal_information");
            }
        }
        addItem(illegalLabel, new IllegalReportAction());

        return super.createDialog(savedInstanceState);
    }

    private void sendReport(String reason) {
        // Each report creates its own loader, so two quick taps show two loaders, each dismissed
        // by its own request.
        final LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();

        coreService.reportComment(entityId, reason)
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
                        // The sheet closes only here, so after an error the user can pick a reason
                        // again.
                        closeSheet();
                        ToastUtils.showOperationSuccess(getContext());
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public final void accept(Throwable throwable) {
                        // Errors of any kind get the same network error toast and no retry.
                        ToastUtils.showNetworkError(getContext());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The view cache is emptied after the superclass has torn down its views.
        _$_clearFindViewByIdCache();
    }

    public void _$_clearFindViewByIdCache() {
        // The cache is created lazily, so it may still be null here and is only cleared when
        // present.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    private HashMap viewCache;

}
