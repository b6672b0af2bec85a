package com.renmerel.activitys.core.ui.comment.list.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.renmerel.activitys.core.StringResources;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.ui.ActionSheetDialog;
import com.renmerel.activitys.core.ui.widget.LoadingDialog;

import app.util.ToastUtils;

import i.b0.d.k_2;
import i.b0.d.l_2;
import i.u;

import java.util.HashMap;

/**
 * 举报评论
 */
public final class ReportCommentDialog extends ActionSheetDialog {

    /**
     * Set once, when the dialog instance is created.
     */
    private ICoreService coreService = d.b.a.a.c.a_2.b().a(ICoreService.class);

    private long entityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key gives -1. With no arguments at all, entityId keeps its default of 0.
            // sendReport sends either value as is.
            entityId = arguments.getLong("BUNDLE_KEY_ENTITY", -1L);
        }
    }

    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        String adLabel = getString(StringResources.comment_ad);
        k_2.a((Object) adLabel, "getString(R.string.comment_ad)");
        // Each local action ignores its DialogInterface and sends one fixed reason string. The
        // four items appear in the order they are added.
        final class AdReportAction extends l_2 implements i.b0.c.b {
            AdReportAction() {
                super(1);
            }

            @Override
            public Object a(Object p1) {
                a((DialogInterface) p1);
                return u.a;
            }

            public final void a(DialogInterface it) {
                k_2.b(it, "it");

                sendReport("advertising_information");
            }
        }
        addItem(adLabel, new AdReportAction());

        String pornLabel = getString(StringResources.comment_porn);
        k_2.a((Object) pornLabel, "getString(R.string.comment_porn)");
        final class PornReportAction extends l_2 implements i.b0.c.b {
            PornReportAction() {
                super(1);
            }

            @Override
            public Object a(Object p1) {
                a((DialogInterface) p1);
                return u.a;
            }

            public final void a(DialogInterface it) {
                k_2.b(it, "it");

                sendReport("pornographic_information");
            }
        }
        addItem(pornLabel, new PornReportAction());

        String politicsLabel = getString(StringResources.comment_politics);
        k_2.a((Object) politicsLabel, "getString(R.string.comment_politics)");
        final class PoliticsReportAction extends l_2 implements i.b0.c.b {
            PoliticsReportAction() {
                super(1);
            }

            @Override
            public Object a(Object p1) {
                a((DialogInterface) p1);
                return u.a;
            }

            public final void a(DialogInterface it) {
                k_2.b(it, "it");

                sendReport("the_subject_of_politics");
            }
        }
        addItem(politicsLabel, new PoliticsReportAction());

        String illegalLabel = getString(StringResources.comment_illgal);
        k_2.a((Object) illegalLabel, "getString(R.string.comment_illgal)");
        final class IllegalReportAction extends l_2 implements i.b0.c.b {
            IllegalReportAction() {
                super(1);
            }

            @Override
            public Object a(Object p1) {
                a((DialogInterface) p1);
                return u.a;
            }

            public final void a(DialogInterface it) {
                k_2.b(it, "it");

                sendReport("illegal_information");
            }
        }
        addItem(illegalLabel, new IllegalReportAction());

        return super.createDialog(savedInstanceState);
    }

    /**
     * Sends one report for entityId with the given reason. Every tap opens its own loading dialog
     * and starts a new request.
     */
    private void sendReport(String reason) {
        final LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();

        coreService.reportComment(entityId, reason)
                .b(f.a.q0.b.b())
                .a(f.a.h0.c.a_2.a())
                .b(new f.a.k0.a_2() {
                    @Override
                    public final void run() {
                        // The dismissal is chained ahead of the success and error handlers.
                        loadingDialog.dismiss();
                    }
                })
                .a(new f.a.k0.a_2() {

                    @Override
                    public final void run() {
                        // The sheet closes only on success. After an error it stays open, so
                        // another reason can be picked.
                        closeSheet();
                        ToastUtils.showOperationSuccess(getContext());
                    }
                }, new f.a.k0.f_2<Throwable>() {

                    @Override
                    public final void a(Throwable throwable) {
                        ToastUtils.showNetworkError(getContext());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears cached view lookups once the view is gone.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // viewCache may be null, so it is cleared only when present.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    private HashMap viewCache;

}
