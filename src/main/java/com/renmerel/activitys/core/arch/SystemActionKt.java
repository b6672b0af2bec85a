/*
 * Listens on a fragment's action bus for SystemAction events and shows a short toast with a fixed
 * string resource each time a ToastAction arrives; it ignores other SystemAction subtypes.
 */
package com.renmerel.activitys.core.arch;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.renmerel.activitys.core.StringRes;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class SystemActionKt {
    /**
     * 订阅 [SystemAction]；收到 [SystemAction.ToastAction] 时显示 Toast
     */
    @SuppressLint("CheckResult")
    public static final void subscribeSystemAction(final Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "$this$subscribeSystemAction");
        // Each call subscribes a new consumer, so calling this twice for one fragment adds a
        // second listener.
        ActionBusFactory.Companion.getInstance(fragment).getSafeManagedObservable(SystemAction.class).subscribe(new Consumer<SystemAction>() {
            @Override
            public final void accept(SystemAction action) {
                if (action instanceof SystemAction.ToastAction) {
                    // requireContext throws if the fragment is no longer attached when the action
                    // arrives.
                    Toast.makeText(fragment.requireContext(), StringRes.comm_loli, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
