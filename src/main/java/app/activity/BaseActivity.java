/*
 * Provides a base for screens that sets them up in a fixed order and offers short helpers for
 * finding and changing views by id. onCreate first reads a target Uri from the launching intent.
 * It then calls handleIntent and beforeViewBinding, sets the content from getContentLayout or
 * getContentView, and calls bindingViews. Optional EventBus registration comes next, and
 * afterViewBinding runs last. A CompositeDisposable lives from onCreate to onDestroy and collects
 * what addDisposable or submit receive, so those subscriptions end together. Swipe-back paging and
 * analytics calls are tied to the create, post-create, pause, resume and destroy callbacks. On API
 * 26, for translucent or floating windows, orientation requests are dropped and the stored
 * orientation is cleared by reflection.
 */
package app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.router.Router;

import com.jude.swipebackhelper.SwipeBackHelper;
import com.jude.swipebackhelper.SwipeBackPage;

import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity {
    static {
        // Runs once when the class loads, so every subclass can inflate vector drawables
        // referenced from resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Null before onCreate and after onDestroy; addDisposable checks for null, so disposables
     * handed over outside that span are dropped without error.
     */
    private CompositeDisposable mDisposableSet;
    /**
     * Read from the BUNDLE_KEY_TARGET extra in onCreate and passed to Router.open by goForward;
     * stays null when the launching intent has no such extra.
     */
    protected Uri mTarget;

    /**
     * Reaches the private mActivityInfo field of Activity by reflection and sets its
     * screenOrientation to -1, the value of ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED; returns
     * false and changes nothing if any reflective step throws.
     */
    private boolean fixOrientation() {
        try {
            @SuppressLint("PrivateApi")
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Resolves the internal Window styleable array against this activity's theme and passes it to
     * the hidden ActivityInfo.isTranslucentOrFloating, invoked with a null receiver as a static
     * method; any reflection failure is swallowed and reported as false, so the orientation guards
     * then act as on other API levels.
     */
    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            @SuppressLint("PrivateApi")
            int[] styleable = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleable);
            @SuppressLint("PrivateApi")
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception ignored) {}
        return result;
    }

    /**
     * Returns null when no view with that id is in the current content; every caller below checks
     * for that before use.
     */
    protected View $(int viewId) {
        return findViewById(viewId);
    }

    //通过id获取view的list
    protected Observable<View> $(@Nullable int... viewIds) {
        // Cold Observable: lookups happen only on subscribe and are repeated for each subscriber,
        // synchronously on the calling thread. Missing ids are skipped, and a null or empty array
        // completes at once. For example, ids {a, unknown, b} emit the views for a and b, then
        // complete.
        return Observable.create(emitter -> {
            if (viewIds != null && viewIds.length > 0) {
                for (int viewId : viewIds) {
                    // Resolves to the single-int overload, because Java prefers a non-varargs
                    // match over varargs.
                    View view = $(viewId);
                    if (view != null) {
                        emitter.onNext(view);
                    }
                }
            }
            emitter.onComplete();
        });
    }


    /**
     * 设置需要管理的 Disposable
     *
     */
    protected void addDisposable(@Nullable Disposable disposable) {
        // A null disposable is ignored, and so is any call made before onCreate or after
        // onDestroy, while the set is null.
        if (disposable != null && mDisposableSet != null) {
            mDisposableSet.add(disposable);
        }
    }

    /**
     * Runs last in onCreate, after the views are bound and after any EventBus registration.
     */
    protected void afterViewBinding() {}
    /**
     * Runs in onCreate before any content view is set, so it can place fragments into
     * android.R.id.content itself.
     */
    protected void beforeViewBinding() {}
    /**
     * Runs after the content view is set and before EventBus registration, so view lookups here
     * find the inflated layout.
     */
    protected void bindingViews() {

    }

    /**
     * Only views implementing Checkable are changed; other views and unknown ids are skipped
     * silently.
     */
    protected void checked(boolean checked, @Nullable int... viewIds) {
        $(viewIds)
                .filter(v -> v instanceof Checkable)
                .subscribe(checkedView -> ((Checkable) checkedView).setChecked(checked));
    }

    /**
     * 释放 Activity 占有的一些资源
     */
    public void dispose() {
        // Disposes the managed subscriptions but keeps the set, and an already disposed
        // CompositeDisposable disposes anything added to it afterwards straight away.
        if (mDisposableSet != null) {
            mDisposableSet.dispose();
        }
    }

    protected void enable(@Nullable int... viewIds) {
        $(viewIds).subscribe(view -> view.setEnabled(true));
    }

    /**
     * 启用滑动返回
     *
     * @param enable 是否启用
     */
    public void enableSwipeBack(boolean enable) {
        // The null check turns the call into a no-op when SwipeBackHelper has no page for this
        // activity.
        SwipeBackPage swipeBackActivity = SwipeBackHelper.getCurrentPage(this);
        if (swipeBackActivity != null) {
            swipeBackActivity.setSwipeBackEnable(enable);
        }
    }

    protected Drawable getBackground(int viewId) {
        View view = findViewById(viewId);
        // Null both for an unknown id and for a view without a background.
        return view != null ? view.getBackground() : null;
    }

    /**
     * A positive layout id wins in onCreate; 0 or a negative value falls through to
     * getContentView.
     */
    protected int getContentLayout() {
        return 0;
    }

    /**
     * Consulted only when getContentLayout is not positive. Returning null sets no content view,
     * as in SingleFragmentActivity, which places a fragment into android.R.id.content instead.
     */
    protected View getContentView(AppCompatActivity activity) {
        return null;
    }


    protected String getViewText(int viewId) {
        View view = $(viewId);
        // Null for an unknown id or a non-TextView; TextView subclasses such as EditText and
        // Button qualify.
        if (view != null && view instanceof TextView) {
            return ((TextView)view).getText().toString();
        }
        return null;
    }

    public void goForward() {
        // Opens mTarget and then finishes this screen, so it is not left on the back stack.
        Router.open(mTarget,BaseActivity.this);
        finish();
    }

    protected void gone(@Nullable int... viewIds) {
        setVisibility(View.GONE, viewIds);
    }

    /**
     * Receives only the launching intent in onCreate, before any view hook runs; this class passes
     * no later intents here.
     */
    protected void handleIntent(Intent intent) {}

    protected void invisible(@Nullable int... viewIds) {
        setVisibility(View.INVISIBLE, viewIds);
    }

    protected boolean isGone(int viewId) {
        // Looks the view up twice; an unknown id gives false here and in isInvisible and isVisible
        // alike.
        return $(viewId) != null && $(viewId).getVisibility() == View.GONE;
    }

    protected boolean isInvisible(int viewId) {
        return $(viewId) != null && $(viewId).getVisibility() == View.INVISIBLE;
    }

    protected boolean isVisible(int viewId) {
        return $(viewId) != null && $(viewId).getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8.0 上透明或浮动的 Activity 修正屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            // Done before super.onCreate, so the cleared orientation is already in place when the
            // superclass creation runs.
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        // 强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 设置滑动返回
        SwipeBackHelper.onCreate(this);
        // 设置滑动返回参数
        SwipeBackHelper.getCurrentPage(this).setSwipeEdgePercent(0.2f);
        // 获取外部 Uri
        mTarget = getIntent().getParcelableExtra("BUNDLE_KEY_TARGET");
        // Created before the hooks run, so disposables they add are disposed in onDestroy.
        mDisposableSet = new CompositeDisposable();
        // 处理 Intent
        handleIntent(getIntent());
        // 加载之前处理
        beforeViewBinding();
        // 加载内容布局
        int contentLayoutId = getContentLayout();
        // With a layout id the layout is inflated; with 0, getContentView is asked, and a null
        // view there leaves whatever beforeViewBinding placed in the window.
        if (contentLayoutId > 0) {
            setContentView(contentLayoutId);
        } else {
            View contentView = getContentView(BaseActivity.this);
            if (contentView != null) {
                setContentView(contentView);
            }
        }
        // 绑定控件
        bindingViews();
        // registerEventBus is asked again in onDestroy, so it must give the same answer for the
        // whole lifetime, or the unregister step is skipped.
        if (registerEventBus()) {
            EventBus.getDefault().register(BaseActivity.this);
        }
        afterViewBinding();
    }

    @Override
    protected void onDestroy() {
        // super runs first, so a subclass onDestroy that calls super before its own cleanup finds
        // the set already null, and its addDisposable calls are ignored.
        super.onDestroy();
        // 滑动返回
        SwipeBackHelper.onDestroy(this);
        // 注销 EventBus
        if (registerEventBus() && EventBus.getDefault().isRegistered(BaseActivity.this)) {
            EventBus.getDefault().unregister(this);
        }
        // 释放列表
        mDisposableSet.dispose();
        // Once the set is null, addDisposable and dispose both skip it.
        mDisposableSet = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(BaseActivity.this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 滑动返回
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(BaseActivity.this);
    }

    /**
     * 是否注册事件分线，默认不绑定，返回 {@code true} 则绑定
     */
    protected boolean registerEventBus() {
        // Default false keeps subclasses off the bus. A subclass returning true needs at least one
        // @Subscribe method, since EventBus.register throws for subscribers without one.
        return false;
    }

    protected void remove(@Nullable int... viewIds) {
        // Removes each view from the android.R.id.content container itself; a view nested deeper
        // is not its direct child and stays in place.
        $(viewIds).subscribe(view -> ((ViewGroup)$(android.R.id.content)).removeView(view));
    }

    protected void setImage(@DrawableRes int resId, @Nullable int... viewIds) {
        // A zero or negative resource id changes nothing; only ImageView instances among the found
        // views get the drawable.
        if (resId > 0) {
            $(viewIds)
                    .filter(v -> v instanceof ImageView).map(v -> (ImageView)v)
                    .subscribe(imageView -> imageView.setImageResource(resId));
        }
    }

    protected void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener listener, @Nullable int... viewIds) {
        // Only CompoundButton instances such as CheckBox or Switch get the listener, and a null
        // listener clears the one they have.
        $(viewIds)
                .filter(v -> v instanceof CompoundButton)
                .subscribe(checkedView -> ((CompoundButton) checkedView).setOnCheckedChangeListener(listener));
    }

    protected void setOnClickListener(View.OnClickListener listener, int... viewIds) {
        // Unlike the Observable helpers, this ignores a null listener, leaving existing ones in
        // place, and it reads viewIds.length directly, so the array must not be null.
        if (listener != null && viewIds.length > 0) {
            for (int viewId : viewIds) {
                View view = $(viewId);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }

    protected void setOnFocusChangeListener(View.OnFocusChangeListener listener, int... viewIds) {
        // Same rules as setOnClickListener: a null listener changes nothing and the id array must
        // not be null.
        if (listener != null && viewIds.length > 0) {
            for (int viewId : viewIds) {
                View view = $(viewId);
                if (view != null) {
                    view.setOnFocusChangeListener(listener);
                }
            }
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 with a translucent or floating window, every request is dropped, the portrait
        // request from onCreate included; the reflective check is repeated on each call.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * stringId goes to the resource overload of TextView.setText, so it must be a string resource
     * id, not a number to display.
     */
    protected void setText(int viewId, int stringId) {
        View view = $(viewId);
        if (view != null && view instanceof TextView) {
            ((TextView)view).setText(stringId);
        }
    }

    protected void setText(int viewId, CharSequence text) {
        View view = $(viewId);
        if (view != null && view instanceof TextView) {
            ((TextView)view).setText(text);
        }
    }

    protected void setVisibility(int visibility, @Nullable int... viewIds) {
        // Loops directly instead of going through the Observable overload; null, empty or unknown
        // ids change nothing.
        if (viewIds != null && viewIds.length > 0) {
            for (int viewId : viewIds) {
                View view = $(viewId);
                if (view != null) {
                    view.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * 添加需要管理的 Disposable
     *
     */
    protected void submit(@Nullable Disposable disposable) {
        addDisposable(disposable);
    }

    protected void visible(@Nullable int... viewIds) {
        setVisibility(View.VISIBLE, viewIds);
    }
}
