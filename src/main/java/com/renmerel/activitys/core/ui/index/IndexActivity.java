/*
 * Runs the app's main screen: a bottom navigation bar bound to a content pager, plus the startup
 * work. onCreate sets the layout and then calls applyTheme, configPages, initViewModel and
 * doOtherJob in that order. If a target URI came in, doOtherJob opens it after a delay. Otherwise
 * it runs a status chain over the app event bus: Pending sets up push, Completed asks about
 * notifications, and Failed starts PrivacyPolicyService. Back presses and the unread badge are
 * driven by IndexViewModel LiveData. Lazy delegates fetch shared managers from the app component
 * on first use.
 */
package com.renmerel.activitys.core.ui.index;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.StringRes;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.base.BaseActivity;
import com.renmerel.activitys.core.eventbus.EventBus.Event.Status;
import com.renmerel.activitys.core.ext.ActivityExtKt;
import com.renmerel.activitys.core.ext.ObservableExtKt;
import com.renmerel.activitys.core.ext.StatusBarExt;
import com.renmerel.activitys.core.push.PushMgr;
import com.renmerel.activitys.core.repository.service.ICoreService;
import com.renmerel.activitys.core.services.PrivacyPolicyService;
import com.renmerel.activitys.core.statusbar.ThemeStyle;
import com.renmerel.activitys.core.helper.UmengMgr;
import com.renmerel.activitys.core.ui.index.widget.IndexViewPager;
import com.renmerel.activitys.core.ui.index.widget.NavigationLayout;
import com.renmerel.activitys.core.util.MainHandler;

import app.util.DisplayUtil;
import app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@Route(path = "/app/index")
public final class IndexActivity extends BaseActivity {
   /**
    * Holder with no members, created once in the static block.
    */
   public static final ActivityCompanion Companion;
   /**
    * Property metadata for the four lazy delegates, in the order pushMgr, umengMgr,
    * startupObserver, startupObservable; each getter reads the entry at its own position.
    */
   static final KProperty[] $$delegatedProperties;
   /**
    * Same value as the preference key that requestNotificationPermission writes as a literal.
    */
   private static final String REQUEST_NOTIFICATION = "request_notification";
   /**
    * Name of the preference file that requestNotificationPermission opens through the literal
    * "main".
    */
   private static final String SP_FILE = "main";
   private static final String TAG = "IndexActivity";
   /**
    * Filled on the first getPushMgr call through PushMgrProvider; Lazy keeps that value, so later
    * calls return the same manager.
    */
   private final Lazy pushMgr$delegate = LazyKt.lazy(PushMgrProvider.INSTANCE);
   /**
    * Optional route parameter; when it is non-null, doOtherJob opens it instead of running
    * UmengMgr registration and the startup chain.
    */
   @Autowired(
      name = "INDEX_TARGET",
      required = false
   )
   public Uri mTargetUri;
   /**
    * Fallback that is opened only when DisplayUtil.openUri reports that mTargetUri could not be
    * opened.
    */
   @Autowired(
      name = "INDEX_TARGET2",
      required = false
   )
   public Uri mTargetUri2;
   /**
    * Set at the end of initViewModel and null before that; onBackPressed ignores presses while it
    * is null.
    */
   private IndexViewModel model;
   private final Lazy startupObservable$delegate = LazyKt.lazy(StartupObservableProvider.INSTANCE);
   private final Lazy startupObserver$delegate = LazyKt.lazy(StartupObserverProvider.INSTANCE);
   private final Lazy umengMgr$delegate = LazyKt.lazy(UmengMgrProvider.INSTANCE);
   /**
    * View lookups keyed by id, created on the first _$_findCachedViewById call.
    */
   private HashMap _$_findViewCache;

   static {
      KProperty[] properties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(IndexActivity.class), "pushMgr", "getPushMgr()Lcom/renmerel/activitys/core/push/PushMgr;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(IndexActivity.class), "umengMgr", "getUmengMgr()Lcom/renmerel/activitys/core/thirdparty/umeng/UmengMgr;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(IndexActivity.class), "startupObserver", "getStartupObserver()Lio/reactivex/Observer;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(IndexActivity.class), "startupObservable", "getStartupObservable()Lio/reactivex/Observable;"))};
      $$delegatedProperties = properties;
      Companion = new ActivityCompanion((DefaultConstructorMarker)null);
   }

   /**
    * Sets the status bar once, then recreates the activity each time the theme manager emits a
    * style change; bindLifecycle ties that subscription to this activity.
    */
   private final void applyTheme() {
      StatusBarExt.setStatusBar(this);
      ObservableExtKt.bindLifecycle(ActivityExtKt.getAppComponent(this).themeManager().getStyleChanges(), this).subscribe(new Consumer<ThemeStyle>() {
         @Override
         public final void accept(ThemeStyle style) {
            ActivityExtKt.recreateIfNeeded(IndexActivity.this);
         }
      });
   }

   /**
    * Binds the bottom navigation to the pager through the support fragment manager so that tabs
    * and pages stay in step. It then checks the launch URI: host "digest" jumps to page index 2
    * without animation, and any other host or no data leaves the pager where binding put it.
    */
   private final void configPages() {
      NavigationLayout layout = (NavigationLayout)this._$_findCachedViewById(ViewIds.bottom_nav);
      IndexViewPager pager = (IndexViewPager)this._$_findCachedViewById(ViewIds.content_vp);
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      layout.bindViewPager(pager, fragmentManager);
      Intent intent = this.getIntent();
      Uri data = intent.getData();
      if (data != null) {
         Uri digestUri;
         if (Intrinsics.areEqual(data.getHost(), "digest")) {
            digestUri = data;
         } else {
            digestUri = null;
         }

         // a "digest" link opens the third page
         if (digestUri != null) {
            ((IndexViewPager)this._$_findCachedViewById(ViewIds.content_vp)).setCurrentItem(2, false);
         }
      }

   }

   /**
    * Requires mCoreService to be set, otherwise it throws NullPointerException. The category
    * request resubscribes up to five more times on error, and its result goes to HomeTagSaver.
    */
   private final void doOtherJob() {
      ICoreService coreService = this.mCoreService;
      if (coreService == null) {
         throw new NullPointerException();
      }
      this.subscribe(coreService.postCategories().retry(5L), HomeTagSaver.INSTANCE);
      if (this.mTargetUri != null) {
         // fromCallable reads mTargetUri at subscription time; the 1200 ms delay plus observeOn
         // means openUri runs on the main thread after startup settles.
         Single<Uri> targetSingle = Single.fromCallable(new Callable<Uri>() {
            @Override
            public final Uri call() {
               return IndexActivity.this.mTargetUri;
            }
         }).delay(1200L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
         ObservableExtKt.bindLifecycle(targetSingle, this).subscribe(new Consumer<Uri>() {
            @Override
            public final void accept(Uri uri) {
               // fall back to the second target when the first cannot be opened
               if (!DisplayUtil.openUri(uri, IndexActivity.this)) {
                  IndexActivity activity = IndexActivity.this;
                  DisplayUtil.openUri(activity.mTargetUri2, activity);
               }

            }
         });
      } else {
         // Reached only when no target URI was passed, so registration and the startup chain are
         // skipped on deep-link launches.
         this.getUmengMgr().register();
         // Each handled status posts its work to the main handler, so it runs after the current
         // callback; a status other than Pending, Completed or Failed returns without doing
         // anything.
         ObservableExtKt.bindLifecycle(this.getStartupObservable(), this).subscribe(new Consumer<Status>() {
            @Override
            public final void accept(Status status) {
               Handler handler;
               Runnable runnable;
               // Pending initializes push with the Application rather than the activity.
               if (Intrinsics.areEqual(status, Status.Pending.INSTANCE)) {
                  handler = MainHandler.instance.getMain();
                  runnable = new Runnable() {
                     @Override
                     public final void run() {
                        PushMgr pushMgr = IndexActivity.this.getPushMgr();
                        Application application = IndexActivity.this.getApplication();
                        pushMgr.initialize(application);
                     }
                  };
               } else if (Intrinsics.areEqual(status, Status.Completed.INSTANCE)) {
                  handler = MainHandler.instance.getMain();
                  runnable = new Runnable() {
                     @Override
                     public final void run() {
                        IndexActivity.this.requestNotificationPermission();
                     }
                  };
               } else {
                  if (!Intrinsics.areEqual(status, Status.Failed.INSTANCE)) {
                     return;
                  }

                  // Failed starts PrivacyPolicyService with this activity as the context.
                  handler = MainHandler.instance.getMain();
                  runnable = new Runnable() {
                     @Override
                     public final void run() {
                        Activity activity = IndexActivity.this;
                        activity.startService(new Intent(activity, PrivacyPolicyService.class));
                     }
                  };
               }

               handler.post(runnable);
            }
         });
         // Starts the chain: 2000 ms after doOtherJob, Pending is pushed into the startup observer
         // on the main thread, and bindLifecycle keeps a destroyed activity from emitting.
         Observable<Long> timer = Observable.timer(2000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
         ObservableExtKt.bindLifecycle(timer, this).subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long tick) {
               IndexActivity.this.getStartupObserver().onNext(Status.Pending.INSTANCE);
            }
         });
      }
   }

   /**
    * Each of these getters reads its property entry by position, but the value comes only from
    * Lazy.getValue, which computes it once on first access.
    */
   private final PushMgr getPushMgr() {
      Lazy delegate = this.pushMgr$delegate;
      KProperty property = $$delegatedProperties[0];
      return (PushMgr)delegate.getValue();
   }

   private final Observable<Status> getStartupObservable() {
      Lazy delegate = this.startupObservable$delegate;
      KProperty property = $$delegatedProperties[3];
      return (Observable)delegate.getValue();
   }

   private final io.reactivex.Observer<Status> getStartupObserver() {
      Lazy delegate = this.startupObserver$delegate;
      KProperty property = $$delegatedProperties[2];
      return (io.reactivex.Observer)delegate.getValue();
   }

   private final UmengMgr getUmengMgr() {
      Lazy delegate = this.umengMgr$delegate;
      KProperty property = $$delegatedProperties[1];
      return (UmengMgr)delegate.getValue();
   }

   private final void initViewModel() {
      // The factory always returns the component's view model, and ViewModelProviders keeps it for
      // this activity across configuration changes.
      IndexViewModel viewModel = ViewModelProviders.of(this, IndexViewModel.Companion.getFactory()).get(IndexViewModel.class);
      // Runs on any emission because the value is not read; it closes the screen with the
      // fade-down exit animation.
      viewModel.getFinish().observe(this, new Observer<Boolean>() {
         @Override
         public final void onChanged(Boolean finish) {
            IndexActivity.this.finish();
            IndexActivity.this.overridePendingTransition(R.anim.empty, R.anim.fade_down_out);
         }
      });
      // Fires after a first back press, asking the user to press again to quit.
      viewModel.getBackPressedAgain().observe(this, new Observer<Unit>() {
         @Override
         public final void onChanged(Unit unit) {
            ToastUtils.showFormattedToast(StringRes.quite_renmerel, IndexActivity.this, new Object[0]);
         }
      });
      // The badge sits on the fifth child (index 4) of the bottom navigation, and nothing happens
      // if that tab or its red point is missing. For example, a count of 3 shows the point, while
      // 0 or null hides it.
      viewModel.getUnreadNotification().observe(this, new Observer<Long>() {
         @Override
         public final void onChanged(Long unreadCount) {
            View tab = ((NavigationLayout)IndexActivity.this._$_findCachedViewById(ViewIds.bottom_nav)).getChildAt(4);
            if (tab != null) {
               View redPoint = tab.findViewById(ViewIds.redPoint);
               if (redPoint != null) {
                  boolean visible;
                  if (unreadCount != null && unreadCount > 0L) {
                     visible = true;
                  } else {
                     visible = false;
                  }

                  redPoint.setVisibility(visible ? 0 : 8);
               }
            }

         }
      });
      this.model = viewModel;
   }

   /**
    * Ends the startup chain by pushing Failed on every path, which the startup subscriber answers
    * by starting PrivacyPolicyService. The pushes happen right away when no prompt is needed,
    * after Cancel, or once the user returns from settings.
    */
   private final void requestNotificationPermission() {
      SharedPreferences preferences = this.getSharedPreferences("main", 0);
      // ask only once, and only while notifications are disabled
      if (!preferences.getBoolean("request_notification", false) && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {
         // Not cancelable, so the dialog closes only through one of its two buttons.
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setCancelable(false);
         builder.setMessage(StringRes.request_notification_permission);
         builder.setPositiveButton(StringRes.open_notification, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               // Opens this app's own details page in system settings, addressed by a "package"
               // URI built from getPackageName.
               Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
               intent.addFlags(268435456);
               intent.setData(Uri.fromParts("package", IndexActivity.this.getPackageName(), (String)null));
               // When no activity can handle the intent, Failed is pushed at once so the chain
               // does not stall.
               if (intent.resolveActivity(IndexActivity.this.getPackageManager()) != null) {
                  // The resume observer is added before startActivity so that the pause caused by
                  // leaving for settings arms it.
                  Lifecycle lifecycle = IndexActivity.this.getLifecycle();
                  // continue the startup flow once the user returns from the settings screen
                  IndexActivityKt.observeResumeOnce(lifecycle, new Function0<Unit>() {
                     @Override
                     public Unit invoke() {
                        IndexActivity.this.getStartupObserver().onNext(Status.Failed.INSTANCE);
                        return Unit.INSTANCE;
                     }
                  });
                  IndexActivity.this.startActivity(intent);
               } else {
                  IndexActivity.this.getStartupObserver().onNext(Status.Failed.INSTANCE);
               }

               dialog.dismiss();
            }
         });
         builder.setNegativeButton(StringRes.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
               IndexActivity.this.getStartupObserver().onNext(Status.Failed.INSTANCE);
            }
         });
         builder.show();
         // The flag is written right after show, so the prompt is never shown again whichever
         // button is pressed.
         SharedPreferences.Editor editor = preferences.edit();
         editor.putBoolean("request_notification", true).apply();
      } else {
         // Already asked, or notifications already enabled: skip straight to Failed.
         this.getStartupObserver().onNext(Status.Failed.INSTANCE);
      }

   }

   /**
    * After clearing, each view is looked up again through findViewById on next access.
    */
   @Override
   public void _$_clearFindViewByIdCache() {
      if (this._$_findViewCache != null) {
         this._$_findViewCache.clear();
      }

   }

   /**
    * The first access for an id calls findViewById and stores the result. A stored null counts as
    * a miss, so absent views are looked up again on each call.
    */
   @Override
   public View _$_findCachedViewById(int viewId) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View cached = (View)this._$_findViewCache.get(viewId);
      View view = cached;
      if (cached == null) {
         view = this.findViewById(viewId);
         this._$_findViewCache.put(viewId, view);
      }

      return view;
   }

   public final IndexViewModel getModel() {
      return this.model;
   }

   /**
    * Does not call super, so the system default never closes the screen; closing happens only
    * through the model's finish LiveData. With a null model the press does nothing.
    */
   @Override
   public void onBackPressed() {
      IndexViewModel viewModel = this.model;
      if (viewModel != null) {
         viewModel.onBackPressed();
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The enter transition is set before super.onCreate. setContentView must come before
      // applyTheme and configPages, which look up views from the layout.
      this.overridePendingTransition(R.anim.fade_up_in, R.anim.fade_out);
      super.onCreate(savedInstanceState);
      this.enableSwipeBack(false);
      this.setContentView(R.layout.activity_main);
      this.applyTheme();
      this.configPages();
      this.initViewModel();
      this.doOtherJob();
   }

   /**
    * Handles new URIs for a running instance. "digest" scrolls smoothly to index 2 only when the
    * adapter has more than 2 pages, so a count of 3 qualifies and 2 does not. Other hosts are
    * routed through ARouter with this activity as context. setIntent is not called, so getIntent
    * keeps the launch intent.
    */
   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      Uri data = intent.getData();
      if (data != null) {
         if (Intrinsics.areEqual(data.getHost(), "digest")) {
            IndexViewPager pager = (IndexViewPager)this._$_findCachedViewById(ViewIds.content_vp);
            if (pager != null && pager.getAdapter() != null) {
               PagerAdapter adapter = pager.getAdapter();
               if (adapter == null) {
                  throw new NullPointerException();
               }

               if (adapter.getCount() > 2) {
                  pager.setCurrentItem(2, true);
               }
            }
         } else {
            ARouter.getInstance().build(data).navigation(this);
         }
      }

   }

   public final void setModel(IndexViewModel model) {
      this.model = model;
   }

   /**
    * Has no members; the public constructor taking DefaultConstructorMarker only delegates to the
    * private one.
    */
   public static final class ActivityCompanion {
      private ActivityCompanion() {
      }

      public ActivityCompanion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
