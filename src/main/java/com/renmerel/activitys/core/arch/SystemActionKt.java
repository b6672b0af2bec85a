package com.renmerel.activitys.core.arch;

import android.annotation.SuppressLint;
import android.support.v4.app.i_2;
import android.widget.Toast;

import com.renmerel.activitys.core.StringResources;

import f.a.k0.f_2;

import i.b0.d.k_2;

public final class SystemActionKt {
    /**
     * 订阅 [SystemAction]；收到 [SystemAction.ToastAction] 时显示 Toast
     */
    @SuppressLint("CheckResult")
    public static final void subscribeSystemAction(final i_2 fragment) {
        // The subscription result is dropped on purpose, as @SuppressLint("CheckResult") states.
        k_2.b(fragment, "$this$subscribeSystemAction");
        ActionBusFactory.Companion.get(fragment).getObservable(SystemAction.class).subscribe(new f_2<SystemAction>() {
            @Override
            public final void a(SystemAction action) {
                if (action instanceof SystemAction.ToastAction) {
                    // requireContext() throws if the fragment is not attached when the action
                    // arrives.
                    Toast.makeText(fragment.requireContext(), StringResources.comm_loli, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
