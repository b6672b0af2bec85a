/*
 * Routed screen that registers the device for vendor push through LeanCloud mix push, choosing
 * Huawei, Flyme, Xiaomi or OPPO by the detected phone brand and falling back to vivo. onCreate
 * works out which runtime permissions that brand needs. If they are already granted, it registers
 * and closes at once; if not, it shows a permission card whose grant button requests them and
 * whose skip button closes the screen. onRequestPermissionsResult registers only when every
 * permission was granted, and closes in either case. close emits Completed on the startup status
 * observer, so anything waiting on that status continues only once this screen ends.
 */
package com.renmerel.activitys.core.push;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.CardView;

import app.log.Logger;

import cn.leancloud.AVInstallation;
import cn.leancloud.AVMixPushManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.hms.support.api.push.PushReceiver;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.di.ApplicationHolder;
import com.renmerel.activitys.core.eventbus.EventBus;
import com.renmerel.activitys.core.ext.ActivityExtKt;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.ext.StatusBarExt;
import com.renmerel.activitys.core.model.BindRequest;
import com.renmerel.activitys.core.repository.service.IKtCoreService;
import com.renmerel.activitys.core.util.MainHandler;
import com.renmerel.activitys.core.util.PhoneBrandDetector;
import com.renmerel.activitys.core.util.PrefsHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Route(path = "/app/push_register_mix_push")
public final class RegisterMixPushActivity extends BaseActivity {

    private static final String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";

    private static final String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";

    /**
     * Request code that links the grant button's request to onRequestPermissionsResult. Results
     * with any other code go to super.
     */
    private static final int REQUEST_PERMISSION = 9;

    private static final String TAG = "RegisterMixPushActivity";

    public static final Companion Companion = new Companion();

    /**
     * Only Huawei uses this list. Flyme gets its list from MixPushRegistry, and every other brand
     * gets an empty array.
     */
    private static final String[] PERMISSIONS_HUAWEI = {"android.permission.READ_PHONE_STATE"};

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    /**
     * Built on first use by StartupObserverProvider from the app's event bus.
     */
    private final Lazy startupObserver$delegate = LazyKt.lazy(StartupObserverProvider.INSTANCE);

    /**
     * Brand detection runs once, on first access, which happens in onCreate. Its value is then
     * reused by registerPush.
     */
    private final Lazy phoneBrand$delegate = LazyKt.lazy(new PhoneBrandProvider());

    public static final class Companion {
        private Companion() {
        }
    }

    final class PhoneBrandProvider extends Lambda<PhoneBrandDetector.PhoneBrand> implements Function0<PhoneBrandDetector.PhoneBrand> {

        PhoneBrandProvider() {
            super(0);
        }

        @Override
        public final PhoneBrandDetector.PhoneBrand invoke() {
            return PhoneBrandDetector.INSTANCE.detect(RegisterMixPushActivity.this);
        }
    }

    /**
     * Finishes with the exit animation and then signals Completed. Every exit path (already
     * granted, permission result, skip) goes through this method.
     */
    private final void close() {
        finish();
        overridePendingTransition(0, R.anim.push_prompt_exit);
        getStartupObserver().onNext(EventBus.Event.Status.Completed.INSTANCE);
    }

    private final PhoneBrandDetector.PhoneBrand getPhoneBrand() {
        return (PhoneBrandDetector.PhoneBrand) this.phoneBrand$delegate.getValue();
    }

    private final Observer<EventBus.Event.Status> getStartupObserver() {
        return (Observer<EventBus.Event.Status>) this.startupObserver$delegate.getValue();
    }

    private static final void onCreate$lambda$1(RegisterMixPushActivity activity, View view) {
        activity.close();
    }

    /**
     * When requestPermissionsIfNeed returns true, registration and close happen right away. When
     * it returns false, the flow continues in onRequestPermissionsResult with REQUEST_PERMISSION.
     */
    private static final void onCreate$lambda$0(RegisterMixPushActivity activity, String[] permissions, View view) {
        if (ActivityExtKt.requestPermissionsIfNeed(activity, permissions, REQUEST_PERMISSION)) {
            activity.registerPush();
            activity.close();
        }
    }

    /**
     * Brands are checked in the order Huawei, Flyme, Xiaomi, OPPO, and the first match returns.
     * Any other brand, or a null one, falls through to the vivo check; if vivo is not supported
     * either, nothing is registered.
     */
    private final void registerPush() {
        if (getPhoneBrand() != null) {
            Logger.info(TAG, "phone brand: " + getPhoneBrand());
        }
        PhoneBrandDetector.PhoneBrand phoneBrand = getPhoneBrand();
        if (phoneBrand == PhoneBrandDetector.PhoneBrand.HUAWEI) {
            registerHMSPush();
            return;
        }
        if (phoneBrand == PhoneBrandDetector.PhoneBrand.FLYME) {
            registerFlymePush();
            return;
        }
        if (phoneBrand == PhoneBrandDetector.PhoneBrand.XIAOMI) {
            registerXiaomi();
            return;
        }
        if (phoneBrand == PhoneBrandDetector.PhoneBrand.OPPO) {
            registerOppo();
            return;
        }
        Object result;
        // Catching Throwable turns an exception from the support check into a Result.Failure, so
        // it never escapes registerPush.
        try {
            result = AVMixPushManager.isSupportVIVOPush(getApplication());
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // A failed vivo support check counts as unsupported.
        if ((Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result)) {
            Logger.debug(TAG, "phone brand: vivo");
            AVMixPushManager.turnOnVIVOPush(new VivoPushCallback());
        }
    }

    /**
     * The "first_meet_4_8_16" flag is written only at the end of the try block. If any earlier
     * step throws, the flag stays true, so the whole reset runs again on the next start while the
     * 8-second delay still applies.
     */
    @SuppressLint({"CheckResult"})
    private final void registerXiaomi() {
        final SharedPreferences preferences = PrefsHelper.getPrefs();
        boolean firstMeet = preferences.getBoolean("first_meet_4_8_16", true);
        final Application application = ApplicationHolder.INSTANCE.getApplication();
        Handler handler = MainHandler.instance.getMain();
        // On the first run, push is unregistered first and registration is delayed.
        if (firstMeet) {
            try {
                // Deletes the cache file returned by a private LeanCloud method.
                Method declaredMethod = AVInstallation.class.getDeclaredMethod("getCacheFile");
                declaredMethod.setAccessible(true);
                // The null receiver means getCacheFile is invoked as a static method.
                File file = (File) declaredMethod.invoke(null);
                Log.i("leancloud", "cache file " + file);
                if (file != null && file.isFile() && file.exists()) {
                    file.delete();
                    Log.i("leancloud", "delete cache file " + file);
                }
                MiPushClient.unregisterPush(this);
                // A device token is rebound only for a logged-in user. "is_device_token_bind" is
                // set to false first and becomes true only in the success callback, so a failed
                // request leaves it false.
                if (ARouter.getInstance().navigation(IKtCoreService.class).isLogin()) {
                    preferences.edit().putBoolean("is_device_token_bind", false).apply();
                    AppComponent.get().provideRepositoryComponent()
                            .registerDeviceToken(new BindRequest(AVInstallation.getCurrentInstallation().getInstallationId(), ContextExtKt.getDeviceId(application)))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> registerXiaomi$lambda$4(preferences),
                                    throwable -> Log.e("leancloud", "registerDeviceToken " + throwable.getMessage(), throwable));
                }
                preferences.edit().putBoolean("first_meet_4_8_16", false).apply();
                Log.i("leancloud", "registerXiaomi unregisterPush success");
            } catch (Throwable th) {
                Log.e("leancloud", "registerXiaomi unregisterPush " + th.getMessage(), th);
            }
        }
        // On a first run, registration is posted 8000 ms later on the main handler, after the
        // unregister above. Otherwise the delay is 0 ms, which still defers registration until the
        // current main-thread work has finished.
        handler.postDelayed(() -> registerXiaomi$lambda$5(application), firstMeet ? 8000L : 0L);
    }

    private static final void registerXiaomi$lambda$4(SharedPreferences preferences) {
        preferences.edit().putBoolean("is_device_token_bind", true).apply();
    }

    private static final void registerXiaomi$lambda$5(Application application) {
        // Runs from a posted Runnable, so exceptions are logged rather than rethrown.
        try {
            AVMixPushManager.registerXiaomiPush(application, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY", "");
        } catch (Exception e) {
            Logger.error("leancloud", e.getMessage(), e);
        }
    }

    private final void registerHMSPush() {
        try {
            // Reads a PushReceiver constant; the value itself is unused.
            Class<?> pushReceiverValue = PushReceiver.class;
            // Registration happens before connectHMS is given this activity. Any Throwable from
            // either call is logged, and the screen still closes.
            AVMixPushManager.registerHMSPush(getApplication(), "");
            AVMixPushManager.connectHMS(this);
        } catch (Throwable th) {
            Logger.error("leancloud", th.getMessage(), th);
        }
    }

    private final void registerFlymePush() {
        try {
            MixPushRegistry.INSTANCE.registerFlymePush(this, "YOUR_FLYME_APP_ID", "YOUR_FLYME_APP_KEY", "");
        } catch (Exception e) {
            Logger.error("leancloud", e.getMessage(), e);
        }
    }

    /**
     * The steps run in order: init, register with OppoPushCallback to receive results, then
     * request notification permission. A failure at any step skips the remaining steps and is
     * logged.
     */
    private final void registerOppo() {
        try {
            ApplicationHolder holder = ApplicationHolder.INSTANCE;
            HeytapPushManager.init(holder.getApplication(), true);
            HeytapPushManager.register(holder.getApplication(), OPPO_APP_KEY, OPPO_APP_SECRET, new OppoPushCallback());
            HeytapPushManager.requestNotificationPermission();
            Log.d(TAG, "registerOppo success");
        } catch (Exception e) {
            Log.e(TAG, "registerOppo fail: " + e.getMessage(), e);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View foundView = findViewById(id);
            if (foundView != null) {
                map.put(Integer.valueOf(id), foundView);
                view = foundView;
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        overridePendingTransition(R.anim.push_prompt_enter, 0);
        super.onCreate(bundle);
        setContentView(R.layout.activity_register_mix_push);
        StatusBarExt.setupStatusBar(this);
        enableSwipeBack(false);
        // For example, a HUAWEI device needs READ_PHONE_STATE, a FLYME device needs
        // MixPushRegistry's list, and a XIAOMI device gets an empty array.
        final String[] permissions = getPhoneBrand() == PhoneBrandDetector.PhoneBrand.HUAWEI ? PERMISSIONS_HUAWEI : getPhoneBrand() == PhoneBrandDetector.PhoneBrand.FLYME ? MixPushRegistry.INSTANCE.getFlymePermissions() : new String[0];
        if (ActivityExtKt.isPermissionGranted(this, permissions)) {
            registerPush();
            close();
            return;
        }
        ((CardView) _$_findCachedViewById(R.id.permission_card)).setVisibility(0);
        ((TextView) _$_findCachedViewById(R.id.grant_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RegisterMixPushActivity.onCreate$lambda$0(RegisterMixPushActivity.this, permissions, view);
            }
        });
        ((TextView) _$_findCachedViewById(R.id.skip_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RegisterMixPushActivity.onCreate$lambda$1(RegisterMixPushActivity.this, view);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // The loop stops at the first result that is not 0
            // (PackageManager.PERMISSION_GRANTED). For example, {0, -1} stops at index 1 with
            // allGranted false. An empty grantResults array leaves allGranted true, so
            // registration runs.
            int length = grantResults.length;
            boolean allGranted = true;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                }
                if (!(grantResults[index] == 0)) {
                    allGranted = false;
                    break;
                }
                index++;
            }
            if (allGranted) {
                registerPush();
            }
            // close runs whether or not the permissions were granted, so a denial still ends the
            // screen and signals startup.
            close();
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
