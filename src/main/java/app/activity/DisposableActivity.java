/*
 * Provides a lighter base activity that ties RxJava subscriptions to the activity lifecycle,
 * without view-binding hooks. onCreate creates a CompositeDisposable, and onDestroy disposes and
 * clears it. Each subscribe overload runs its Single or Maybe on the io scheduler, delivers on the
 * main thread and files the resulting Disposable through submit. View helpers call ViewUtils
 * against the window's decor view. For translucent or floating windows on API 26 it has the same
 * orientation handling as BaseActivity.
 */
package app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;

import app.util.ViewUtils;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class DisposableActivity extends AppCompatActivity {
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Non-null only between onCreate and onDestroy; submit drops disposables outside that span.
     */
    private CompositeDisposable mDisposableSet;

    /**
     * Same reflective orientation reset as in BaseActivity; returns false if any reflective step
     * throws.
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
    //获取最顶层根view
    private View getDecorView() {
        // Null when the activity has no window, and that null is handed to ViewUtils unchanged.
        return getWindow() != null ? getWindow().getDecorView() : null;
    }
    //判断窗口是否为透明或浮动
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
    //获取 含有 textviewId 的view 的文本内容
    protected String getTextString(int textViewId) {
        // Searches from the decor view, so a view anywhere in the window can match, not only one
        // inside the content layout.
        return ViewUtils.getTextString(getDecorView(), textViewId);
    }
    //设置 点击事件
    protected void onClick(View.OnClickListener listener, int... viewIds) {
        ViewUtils.setOnClickListener(listener, getDecorView(), viewIds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 26 is Build.VERSION_CODES.O; the reset has to happen before super.onCreate.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        mDisposableSet = new CompositeDisposable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposableSet != null) {
            mDisposableSet.dispose();
            mDisposableSet = null;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Drops every orientation request on API 26 when the window is translucent or floating,
        // re-checking by reflection on each call.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 添加需要管理的 Disposable
     *
     */
    protected void submit(@Nullable Disposable disposable) {
        if (mDisposableSet != null && disposable != null) {
            mDisposableSet.add(disposable);
        }
    }

    /**
     * 订阅
     */
    protected <T> void subscribe(@Nullable Single<T> source,
                                 @Nullable Consumer<T> onNext) {
        // A null onError makes the three-argument overload use an empty consumer, so errors from
        // this source are swallowed instead of reaching RxJava's global error handler.
        subscribe(source, onNext, null);
    }

    /**
     * 订阅
     */
    protected <T> void subscribe(@Nullable Single<T> source,
                                 @Nullable Consumer<T> onNext,
                                 @Nullable Consumer<Throwable> onError) {
        if (source != null) {
            // Null callbacks are replaced by empty consumers, since RxJava rejects null consumers.
            // If this is called after onDestroy, the subscription still runs but is not tracked,
            // because submit finds no set.
            Disposable disposable = source
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onNext != null ? onNext : Functions.emptyConsumer(), onError != null ? onError : Functions.emptyConsumer());
            submit(disposable);
        }
    }

    /**
     * 订阅
     */
    protected <T> void subscribe(@Nullable Maybe<T> source,
                                 @Nullable Consumer<T> onNext) {
        subscribe(source, onNext, null);
    }

    /**
     * 订阅
     */
    protected <T> void subscribe(@Nullable Maybe<T> source,
                                 @Nullable Consumer<T> onNext,
                                 @Nullable Consumer<Throwable> onError) {
        if (source != null) {
            // A Maybe that completes empty calls neither consumer, since this subscribe form takes
            // no completion callback.
            Disposable disposable = source
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onNext != null ? onNext : Functions.emptyConsumer(), onError != null ? onError : Functions.emptyConsumer());
            submit(disposable);
        }
    }
}
