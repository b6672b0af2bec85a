/*
 * Offers two ways to follow theme changes. Per view, an attach-state listener also serves as the
 * returned Subscription. Per lifecycle owner, the shared ThemeManager's change stream is bound to
 * that owner.
 */
package com.renmerel.activitys.core.statusbar;

import android.arch.lifecycle.LifecycleOwner;
import android.view.View;

import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.ext.ObservableExtKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeSubscriptionsKt {
    public static final <T extends View> Subscription subscribeTheme(T $this$subscribeTheme, Function2<? super ThemeStyle, ? super T, Unit> onChanged) {
        Intrinsics.checkParameterIsNotNull($this$subscribeTheme, "$this$subscribeTheme");
        Intrinsics.checkParameterIsNotNull(onChanged, "onChanged");
        AttachSubscription<T> themeSubscription = new AttachSubscription<>(onChanged, $this$subscribeTheme);
        $this$subscribeTheme.addOnAttachStateChangeListener(themeSubscription);
        return themeSubscription;
    }

    public static final void subscribeTheme(LifecycleOwner $this$subscribeTheme, Function1<? super ThemeStyle, Unit> onNext) {
        Intrinsics.checkParameterIsNotNull($this$subscribeTheme, "$this$subscribeTheme");
        Intrinsics.checkParameterIsNotNull(onNext, "onNext");
        // The stream replays the current style, so onNext runs at once with it and then only on
        // actual changes; the returned Disposable is not kept.
        ObservableExtKt.bindToLifecycle(AppComponent.get().themeManager().getStyleChanges(),  $this$subscribeTheme).subscribe(new ThemeObserver(onNext));
    }
}
