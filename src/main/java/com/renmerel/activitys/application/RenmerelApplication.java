/*
 * Sets up app-wide state when the process starts. It records this instance for getInstance and
 * hands it to ApplicationHolder, then initialises preferences and the dependency component. Next
 * it applies an optional base-URL override to both Retrofit setups, starts ARouter, registers the
 * column router and the file downloader, and listens to activity lifecycles. The live-activity
 * tracker exists from construction, while the analytics tracker is made on first request.
 */
package com.renmerel.activitys.application;

import app.router.Router;
import app.util.ActivityTracker;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.gms.analytics.Tracker;
import com.liulishuo.filedownloader.FileDownloader;
import com.renmerel.activitys.BuildConfig;
import com.renmerel.activitys.api.ServiceFactory;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.di.AppComponentImpl;
import com.renmerel.activitys.core.di.ApplicationHolder;
import com.renmerel.activitys.core.network.retrofit.RetrofitRegistry;
import com.renmerel.activitys.core.ui.column.ColumnUriRouter;
import com.renmerel.activitys.core.util.PrefsHelper;
import com.renmerel.application.MainApplication;

/**
 * The app's Application: keeps the one instance, the tracker of live activities and the analytics
 * tracker. It extends the oldest screens' Application, whose casts of getApplication() it answers.
 */
public class RenmerelApplication extends MainApplication {

    /**
     * The system property that points the app at another API server (a run or a test sets it to the
     * server stand-in's address before the Application starts); unset, the code's default stays.
     */
    public static final String BASE_URL_PROPERTY = "renmerel.baseUrl";

    /**
     * Set in onCreate, so getInstance returns null before that.
     */
    private static RenmerelApplication instance;

    private final ActivityTracker activityHelper = new ActivityTracker();
    private Tracker tracker;

    public static RenmerelApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ApplicationHolder.INSTANCE.setApplication(this);
        PrefsHelper.init(this);
        AppComponent.setComponent(AppComponentImpl.create());
        // RetrofitRegistry and ServiceFactory get the same address, so services from either stack
        // reach one server. ServiceFactory reads the address when a service is created, so this
        // override covers only services made afterwards.
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl != null) {
            RetrofitRegistry.setBaseUrl(baseUrl);
            ServiceFactory.baseUrl = baseUrl;
        }
        // ARouter's log and debug switches only take effect when they are set before init.
        if (BuildConfig.DEBUG) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        // the old in-app router's "column" links (an article's author and column, the activity history)
        Router.register(new ColumnUriRouter());
        FileDownloader.setup(this);
        // From here on the tracker receives the lifecycle callbacks of every activity.
        registerActivityLifecycleCallbacks(activityHelper);
    }

    public ActivityTracker getActivityHelper() {
        return activityHelper;
    }

    /** The analytics tracker, made on first use. */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
