/*
 * Shows a prompt for the phone-state permission before the HMS push channel is registered, then
 * closes and posts the Completed startup status. If the permission is already granted, it
 * registers and closes at once without showing the card. Otherwise the confirm button requests the
 * permission and the negative button closes without registering. The permission result handler
 * registers only when no requested permission was denied, and closes either way. Back presses are
 * ignored.
 */
package com.renmerel.activitys.core.push;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import cn.leancloud.AVMixPushManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.eventbus.EventBus;
import com.renmerel.activitys.core.ext.ActivityExtKt;
import com.renmerel.activitys.core.ext.StatusBarExt;

import app.log.Logger;

import io.reactivex.Observer;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

@Route(path = "/app/push_request_permission")
public final class RequestPermissionActivity extends BaseActivity {
    static final /* synthetic */ KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RequestPermissionActivity.class), "startupObserver", "getStartupObserver()Lio/reactivex/Observer;"))};
    /**
     * Request code matched in onRequestPermissionsResult; any other code goes to the superclass.
     */
    private static final int REQUEST_PERMISSION = 9;
    public static final RequestPermissionCompanion Companion = new RequestPermissionCompanion(null);
    private static final String PERMISSIONS[] = {"android.permission.READ_PHONE_STATE"};
    private HashMap _$_findViewCache;
    /**
     * Created on first use, so the event bus is looked up only when close runs.
     */
    private final Lazy startupObserver = LazyKt.lazy(RequestPermissionActivity.StartupObserverProvider.INSTANCE);

    private final Observer<EventBus.Event.Status> getStartupObserver() {
        Lazy lazy = this.startupObserver;
        KProperty property = $$delegatedProperties[0];
        return (Observer) lazy.getValue();
    }

    /**
     * Order matters: finish, then the fade-out transition, which the platform applies only when
     * called right after finish, then the Completed signal to the startup listener.
     */
    private final void close() {
        this.finish();
        this.overridePendingTransition(0, R.anim.fade_1_0_250);
        this.getStartupObserver().onNext(EventBus.Event.Status.Completed.INSTANCE);
    }

    /**
     * Registration failures are logged and swallowed, so the close that follows still runs.
     */
    private final void registerHMSPush() {
        try {
            AVMixPushManager.registerHMSPush(this.getApplication(), "");
            AVMixPushManager.connectHMS(this);
        } catch (Exception e) {
            Logger.error("leancloud", e.getMessage(), e);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Caches views by id in a lazily created map. An id that resolves to null is stored as null,
     * which fails the check, so each later call repeats findViewById for it.
     */
    @Override
    public View _$_findCachedViewById(int viewId) {
        View view;
        if (this._$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }

        view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fade-in is set before super.onCreate; close uses the matching fade-out on exit.
        this.overridePendingTransition(R.anim.fade_0_1_250, 0);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_request_permission);
        StatusBarExt.setupWindow(this);
        this.enableSwipeBack(false);
        // Already granted: the card stays hidden and the screen registers and closes right away.
        if (ActivityExtKt.isPermissionGranted(this, PERMISSIONS)) {
            this.registerHMSPush();
            this.close();
        } else {
            CardView card = (CardView) this._$_findCachedViewById(ViewIds.card);
            card.setVisibility(View.VISIBLE);
            ((TextView) this._$_findCachedViewById(ViewIds.confirmTv)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // When this returns true the screen registers and closes at once; a false
                    // result leaves the screen open for onRequestPermissionsResult to close.
                    if (ActivityExtKt.requestPermissionsIfNeed(RequestPermissionActivity.this, PERMISSIONS, REQUEST_PERMISSION)) {
                        RequestPermissionActivity.this.registerHMSPush();
                        RequestPermissionActivity.this.close();
                    }
                }
            });
            ((TextView) this._$_findCachedViewById(ViewIds.negativeTv)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    RequestPermissionActivity.this.close();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case REQUEST_PERMISSION:
            boolean allGranted = true;
            // Zero is PackageManager.PERMISSION_GRANTED, so any other value fails the check. With
            // an empty grantResults array the loop never runs and allGranted stays true.
            for (int result : grantResults) {
                if (result != 0) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                this.registerHMSPush();
            }

            // Closes whether or not the permission was granted; a denial only skips the HMS
            // registration.
            this.close();
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Left empty so the back key cannot dismiss the screen; finish is reached only through close.
     */
    @Override
    public void onBackPressed() {
    }

    public static final class RequestPermissionCompanion {
        private RequestPermissionCompanion() {
        }

        public RequestPermissionCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    static final class StartupObserverProvider extends Lambda<Observer<EventBus.Event.Status>> implements Function0<Observer<EventBus.Event.Status>> {
        public static final RequestPermissionActivity.StartupObserverProvider INSTANCE;

        /**
         * Looked up from the app component when first needed; the returned Observer feeds Status
         * events into the shared bus.
         */
        public final Observer<EventBus.Event.Status> invoke() {
            return AppComponent.get().eventBus().singleOf(EventBus.Event.Status.class);
        }

        static {
            RequestPermissionActivity.StartupObserverProvider instance = new RequestPermissionActivity.StartupObserverProvider();
            INSTANCE = instance;
        }

        StartupObserverProvider() {
            super(0);
        }
    }
}
