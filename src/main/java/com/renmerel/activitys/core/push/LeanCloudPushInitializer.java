/*
 * Sets up LeanCloud push for the app. It registers receivers for system and push broadcasts,
 * points the SDK at its servers, initializes it and saves the current installation. When that save
 * succeeds and a user is logged in, the installation id and device id are sent to the app's API.
 * It then sets the default notification channel and registers the push subscriber with the
 * greenrobot bus. When DeviceUtil reports a Huawei device it opens the permission screen, which
 * posts the Completed status when it closes; otherwise it registers two mix-push channels and
 * posts Completed itself.
 */
package com.renmerel.activitys.core.push;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import cn.leancloud.AVInstallation;
import cn.leancloud.AVMixPushManager;
import cn.leancloud.AVOSCloud;
import cn.leancloud.AVObject;
import cn.leancloud.core.AVOSService;
import cn.leancloud.push.AVBroadcastReceiver;
import cn.leancloud.push.PushService;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.api.ApiService;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.eventbus.EventBus;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.model.BindRequest;
import com.renmerel.activitys.core.util.DeviceUtil;

import app.log.Logger;
import app.util.NotificationUtils;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class LeanCloudPushInitializer implements PushInitializer {
    /**
     * The Status signal at the end of initialize goes out through this bus; the repositories are
     * used only inside the save callback.
     */
    private final EventBus bus;
    private final ApiRepository httpRepository;
    private final UserRepository profileRepository;

    @Override
    @SuppressLint({"CheckResult"})
    public void initialize(final Application app) {
        // Dedicated looper thread: LeanCloudReceiver's onReceive runs here, through the Handler
        // passed at registration, instead of on the main thread.
        HandlerThread handlerThread = new HandlerThread("leancloud");
        handlerThread.start();
        LeanCloudReceiver receiver = new LeanCloudReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.BOOT_COMPLETED");
        filter.addAction("android.intent.action.USER_PRESENT");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("com.avos.UPDATE_STATUS");
        // The last two actions are not system broadcasts; this receiver also listens for the three
        // system events above them.
        filter.addAction("com.renmerel.PUSH_MSG");

        // On Android 13 and later the receiver is not exported, so only this app and the system
        // may deliver these actions. Earlier releases have no such flag.
        Handler receiverHandler = new Handler(handlerThread.getLooper());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(receiver, filter, (String) null, receiverHandler, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter, (String) null, receiverHandler);
        }

        // The SDK's own receiver is registered with no handler, so it runs on the main thread, and
        // it gets only the three system events.
        AVBroadcastReceiver avReceiver = new AVBroadcastReceiver();
        IntentFilter avFilter = new IntentFilter();
        avFilter.addAction("android.intent.action.BOOT_COMPLETED");
        avFilter.addAction("android.intent.action.USER_PRESENT");
        avFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        app.registerReceiver(avReceiver, avFilter);

        // The API and realtime-messaging services get separate hosts, and both are set ahead of
        // initialize.
        cn.leancloud.core.AVOSCloud.setServer(AVOSService.API, "https://avoscloud.com");
        cn.leancloud.core.AVOSCloud.setServer(AVOSService.RTM, "https://router-g0-push.avoscloud.com");

        AVOSCloud.initialize(app, "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");

        // The success callback runs once the installation is stored; a failure reaches only
        // SaveErrorLogger, and the bind step is skipped.
        AVInstallation.getCurrentInstallation().saveInBackground().subscribe(new Consumer<AVObject>() {
            @Override
            public final void accept(AVObject it) {
                AVInstallation installation = AVInstallation.getCurrentInstallation();
                Logger.info("leancloud", "installation id : " + installation.getInstallationId());
                // The installation is bound to the device on the server only when the user is
                // logged in.
                if (LeanCloudPushInitializer.this.profileRepository.isLoggedIn()) {
                    ApiService api = LeanCloudPushInitializer.this.httpRepository;
                    installation = AVInstallation.getCurrentInstallation();
                    String installationId = installation.getInstallationId();
                    String deviceId = ContextExtKt.getDeviceId(app);
                    // The bind request runs on the io scheduler. EmptyAction ignores success and
                    // BindErrorLogger only logs failure, so a failed bind is not retried here.
                    api.registerDeviceToken(new BindRequest(installationId, deviceId)).subscribeOn(Schedulers.io()).subscribe(LeanCloudPushInitializer.EmptyAction.INSTANCE, LeanCloudPushInitializer.BindErrorLogger.INSTANCE);
                }
            }
        }, LeanCloudPushInitializer.SaveErrorLogger.INSTANCE);
        // Notifications with no explicit channel use a channel whose id is the value
        // NotificationUtils.getPackageName returns.
        PushService.setDefaultChannelId(app, NotificationUtils.getPackageName(app));
        // The push subscriber comes from the app's DI component. It is registered with the
        // greenrobot default bus, which is separate from the injected bus field.
        org.greenrobot.eventbus.EventBus.getDefault().register(AppComponent.Companion.getInstance().getSubscribers().getPushSubscriber().create());
        // On this branch Completed is not posted here; RequestPermissionActivity posts it from
        // close, so the signal arrives only after that screen finishes.
        if (DeviceUtil.instance.isHuaweiDevice()) {
            ARouter.getInstance().build("/app/push_request_permission").navigation();
        } else {
            // Each registration has its own try, so a failure in the first does not stop the
            // second; exceptions are dropped without logging.
            try {
                AVMixPushManager.registerXiaomiPush(app, "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY", "");
            } catch (Exception e) {
            }

            try {
                AVMixPushManager.registerFlymePush(app, "YOUR_SECOND_PUSH_APP_ID", "YOUR_SECOND_PUSH_APP_KEY", "");
            } catch (Exception e) {
            }

            // Tells listeners that push setup is done, through the Observer the bus returns for
            // Status events.
            this.bus.singleOf(EventBus.Event.Status.class).onNext(EventBus.Event.Status.Completed.INSTANCE);
        }
    }

    public LeanCloudPushInitializer(UserRepository profileRepository, ApiRepository httpRepository, EventBus bus) {
        this.profileRepository = profileRepository;
        this.httpRepository = httpRepository;
        this.bus = bus;
    }

    /**
     * Stateless callbacks kept as single shared instances, so every subscription reuses the same
     * object.
     */
    static final class EmptyAction implements Action {
        public static final LeanCloudPushInitializer.EmptyAction INSTANCE;

        public final void run() {
        }

        static {
            LeanCloudPushInitializer.EmptyAction instance = new LeanCloudPushInitializer.EmptyAction();
            INSTANCE = instance;
        }

        EmptyAction() {
        }
    }

    static final class BindErrorLogger<T> implements Consumer<Throwable> {
        public static final LeanCloudPushInitializer.BindErrorLogger INSTANCE;

        public final void accept(Throwable it) {
            Logger.error("leancloud", "fail to bind token to installation id", it);
        }

        static {
            LeanCloudPushInitializer.BindErrorLogger instance = new LeanCloudPushInitializer.BindErrorLogger();
            INSTANCE = instance;
        }

        BindErrorLogger() {
        }
    }

    static final class SaveErrorLogger<T> implements Consumer<Throwable> {
        public static final LeanCloudPushInitializer.SaveErrorLogger INSTANCE;

        public final void accept(Throwable it) {
            Logger.error("leancloud", "save installation id fail", it);
        }

        static {
            LeanCloudPushInitializer.SaveErrorLogger instance = new LeanCloudPushInitializer.SaveErrorLogger();
            INSTANCE = instance;
        }

        SaveErrorLogger() {
        }
    }
}
