/*
 * Splash advertisement with a countdown. onCreate unwraps the Advertisement stored under
 * AD_ENTITY, creates the view model for it and shows each countdown text in the countdown label.
 * onCreateView inflates the layout and gives the label a rounded background, and onActivityCreated
 * sets a white status bar, defers the image load until the first draw, wires both click listeners
 * and starts the countdown. The countdown reaching its end or a tap on the label leads to home
 * after one second. A tap on the image opens the ad link or tracking link if one is viewable and
 * goes home as soon as the user returns, otherwise it too goes home after one second.
 */
package com.renmerel.activitys.core.ui.launch.advertisement;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.core.ColorRes;
import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.base.BaseFragment;
import com.renmerel.activitys.core.ext.StatusBarExt;
import com.renmerel.activitys.core.ext.ContextExtKt;
import com.renmerel.activitys.core.ext.FragmentExt;
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement;
import com.bumptech.glide.request.RequestOptions;
import com.renmerel.activitys.core.thirdparty.glide.GlideApp;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequest;
import com.renmerel.activitys.core.thirdparty.glide.GlideRequests;
import com.renmerel.android.common.widget.drawable.RoundRectDrawable;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.parceler.Parcels;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class AdvertisementFragment extends BaseFragment {
    public static final Companion Companion = new Companion();
    private AdvertisementViewModel viewModel;
    private HashMap<Integer, View> _$_findViewCache;
    /**
     * Kept as the advertisement whenever the arguments do not yield one, so the field is never
     * null.
     */
    private Advertisement advertisement = new Advertisement(); // 该变量会在初始化后立即被赋为有效的值

    @SuppressLint("CheckResult")
    private void navigateToMainAfter(long delay) {
        // Home is opened at once; only after the delay is finishActivity called on the main
        // thread, which lets home appear before the launch screen goes away.
        ARouter.getInstance().build("/app/index").navigation(requireActivity());
        Single.timer(delay, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                AdvertisementFragment.this.finishActivity();
            }
        });
    }

    private void openAdUri(Uri uri) {
        // Cancelling the countdown keeps its finish from sending the user home while the
        // advertised link is open.
        viewModel.cancelCountDown();
        getLifecycle().addObserver(new LifecycleObserver() {

            // Set once the fragment pauses or stops after the link is opened, so the following
            // resume is known to be a return from it.
            private boolean paused;

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public final void onStop() {
                paused = true;
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public final void onPause() {
                paused = true;
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public final void onResume() {
                if (paused) {
                    // Returning from the opened link goes home with no delay.
                    navigateToMainAfter(0L);
                }
            }
        });
        // The URI is opened in whatever viewer the system offers, which pauses this fragment and
        // arms the observer above.
        ContextExtKt.view$default(requireContext(), uri, false, 2, null);
    }

    private void loadSplashOnPreDraw() {
        View view = getView();
        if (view != null) {
            final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            if (viewTreeObserver != null) {
                // Pre-draw runs after layout, so the image view's measured width and height are
                // real by the time the splash size is chosen.
                viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        GlideRequests requests = GlideApp.with(AdvertisementFragment.this);
                        ImageView adIv = (ImageView) _$_findCachedViewById(ViewIds.adIv);
                        int measuredWidth = adIv.getMeasuredWidth();
                        ImageView sameAdIv = (ImageView) _$_findCachedViewById(ViewIds.adIv);
                        int measuredHeight = sameAdIv.getMeasuredHeight();
                        // The image is picked for the view's measured size; the cast to Object
                        // selects Glide's generic load overload for whatever getSplashImage
                        // returns.
                        GlideRequest<Drawable> request = requests.load((Object) advertisement.getSplashImage(new Size(measuredWidth, measuredHeight)));
                        request.apply(RequestOptions.centerCropTransform());
                        request.into((ImageView) _$_findCachedViewById(ViewIds.adIv));
                        // The exposure is reported when the load is started, once, because the
                        // listener removes itself next.
                        advertisement.onExposure();
                        viewTreeObserver.removeOnPreDrawListener(this);
                        // Returning true lets this first frame draw normally.
                        return true;
                    }
                });
            }
        }
    }

    private void handleAdClick() {
        AnalyticsHelper.logEventWithLabel("MainPage_AD", "ClickAD", "Splash");
        advertisement.sendClickEvent();
        String link = advertisement.getLink();
        // A null link becomes an empty URI, which then goes through the same viewability check as
        // any other.
        Uri adLink = Uri.parse(link == null ? "" : link);
        String trackingLink = advertisement.getTrackingLink();
        Uri anotherChoice = Uri.parse(trackingLink != null ? trackingLink : "");
        // The ad link is tried first, then the tracking link, and only when neither can be viewed
        // does the user go home.
        if (ContextExtKt.isUriViewable(requireContext(), adLink)) {
            openAdUri(adLink);
        } else if (ContextExtKt.isUriViewable(requireContext(), anotherChoice)) {
            openAdUri(anotherChoice);
        } else {
            navigateToMainAfter(1000L); // 广告链接无法打开
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap<Integer, View> cache = _$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            // Before the view exists, or after it is destroyed, lookups return null without
            // caching anything.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatusBarExt.setStatusBarColor(requireActivity(), Color.WHITE);
        // The pre-draw listener is registered before the click handlers and countdown, and it
        // fires on the first frame drawn afterwards.
        loadSplashOnPreDraw();
        ((TextView) _$_findCachedViewById(ViewIds.countDownTv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToMainAfter(1000L);
            }
        });
        ((ImageView) _$_findCachedViewById(ViewIds.adIv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleAdClick();
            }
        });
        // The countdown starts last, once its label and the click handlers are in place.
        viewModel.startCountDown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        Parcelable parcelable;
        Advertisement unwrapped;
        // Each failure along the way (no arguments, no parcelable under AD_ENTITY, or an unwrap
        // that yields null) keeps the default advertisement.
        if (arguments == null || (parcelable = arguments.getParcelable("AD_ENTITY")) == null
                || (unwrapped = (Advertisement) Parcels.unwrap(parcelable)) == null) {
            unwrapped = advertisement;
        }
        advertisement = unwrapped;
        // The factory hands this advertisement to the view model, so the countdown text can show
        // its tag.
        viewModel = ViewModelProviders.of(this, AdvertisementViewModel.Companion.createFactory(advertisement)).get(AdvertisementViewModel.class);
        viewModel.getCountDown().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String remaining) {
                // The constant is compared first, so a null value is treated as ordinary text
                // rather than as the finish signal.
                if (AdvertisementViewModel.COUNT_DOWN_FINISH.equals(remaining)) {
                    navigateToMainAfter(1000L);
                } else {
                    TextView countDownTv = (TextView) _$_findCachedViewById(ViewIds.countDownTv);
                    countDownTv.setText(remaining);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advertisement, container, false);
        TextView countDownTv = (TextView) view.findViewById(ViewIds.countDownTv);
        // The label's background is set on the freshly inflated view, before the fragment's view
        // cache can be used.
        countDownTv.setBackground(new RoundRectDrawable(ColorRes.adCountDownBg, view.getContext()));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache drops references into the destroyed view tree, so a recreated view is
        // looked up afresh.
        _$_clearFindViewByIdCache();
    }

    public static AdvertisementFragment newInstance(Advertisement adEntity) {
        return Companion.newInstance(adEntity);
    }

    public static final class Companion {

        private Companion() {}

        /**
         * The advertisement is wrapped with Parceler under AD_ENTITY, the key onCreate unwraps.
         */
        public final AdvertisementFragment newInstance(final Advertisement adEntity) {
            AdvertisementFragment fragment = new AdvertisementFragment();
            FragmentExt.withArgs(fragment, new Function1<Bundle, Unit>() {
                @Override
                public Unit invoke(Bundle bundle) {
                    bundle.putParcelable("AD_ENTITY", Parcels.wrap(adEntity));
                    return Unit.INSTANCE;
                }
            });
            return fragment;
        }
    }
}
