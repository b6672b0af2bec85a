/*
 * Plays the intro page's entry sequence as a chain of animations, each started from the end
 * callback of the one before. First the title animates after a delay, then the subtitle fades in,
 * then two pictures slide in from the right one after the other. Finally the panorama scroll view
 * is enabled and auto-scrolled until a touch cancels it through ScrollCancelListener. Each stage
 * checks isAdded so the chain stops once the fragment is detached. Views are found through the
 * same id-to-view cache used by the welcome fragment, cleared in onDestroyView.
 */
package com.renmerel.activitys.core.ui.launch.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmerel.activitys.core.R;
import com.renmerel.activitys.core.ViewIds;
import com.renmerel.android.common.widget.FlexibleHorizontalScrollView;

import app.ui.base.BaseFragment;
import app.util.DisplayUtil;
import app.util.TextAnimator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class WelcomeIntroFragment extends BaseFragment {
    /**
     * Id-to-view cache; it stays null until the first lookup and is emptied when the view is
     * destroyed.
     */
    private HashMap $_$_Cache;

    public WelcomeIntroFragment() {
        super();
    }

    // Slides both pictures in, then slowly scrolls the panorama until the user touches it
    private final void animateImages() {
        // This guards the direct call from the subtitle fade's end callback, which itself does not
        // check isAdded.
        if(!this.isAdded()) return;
        // p1 starts one screen width to the right (set in onViewReady) and decelerates over 500 ms
        // to rest 30 dp from its layout position.
        ViewPropertyAnimator translationX = ((ImageView)this._$_findCachedViewById(ViewIds.p1)).animate()
                .translationX(DisplayUtil.dipToPxFloat(30f, this.getContext()));
        translationX.setDuration(500);
        translationX.setInterpolator(new DecelerateInterpolator());
        translationX.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Intrinsics.checkParameterIsNotNull(animation, "animation");
                // The end callback can fire after the fragment is removed, so it checks again
                // before touching views.
                if(!WelcomeIntroFragment.this.isAdded()) return;
                // p2 also starts off-screen and settles 142 dp right of its layout position over
                // 400 ms, only after p1 has landed.
                ViewPropertyAnimator translationXpw = ((ImageView)WelcomeIntroFragment.this._$_findCachedViewById(ViewIds.p2)).animate()
                        .translationX(DisplayUtil.dipToPxFloat(142f, WelcomeIntroFragment.this.getContext()));
                translationXpw.setDuration(400);
                translationXpw.setInterpolator(new DecelerateInterpolator());
                translationXpw.setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Intrinsics.checkParameterIsNotNull(animation, "animation");
                        if(!WelcomeIntroFragment.this.isAdded()) return;
                        FlexibleHorizontalScrollView scrollView = (FlexibleHorizontalScrollView)WelcomeIntroFragment.this._$_findCachedViewById(ViewIds.p_hsv);
                        // The scroll view was disabled in onViewReady so the user cannot scroll it
                        // while the pictures slide in.
                        scrollView.setEnabled(true);
                        FrameLayout p_ll = (FrameLayout)WelcomeIntroFragment.this._$_findCachedViewById(ViewIds.p_ll);
                        Intrinsics.checkExpressionValueIsNotNull(p_ll, "p_ll");
                        // Scrolls from the left edge to the point where the panorama's right edge
                        // meets the screen's right edge. For example, a 2000 px wide panorama on a
                        // 1080 px screen gives an end of 920, covered in 8000 ms, which is about
                        // 115 px per second.
                        ObjectAnimator translation = ObjectAnimator.ofInt(scrollView,"scrollX", new int[]{0,
                                (p_ll.getMeasuredWidth() - DisplayUtil.getScreenWidth(scrollView.getContext()))});
                        Intrinsics.checkExpressionValueIsNotNull(translation, "translation");
                        translation.setDuration(8000);
                        translation.start();
                        // Installed after start so that the user's first touch cancels this
                        // animator and leaves the view where it is.
                        scrollView.setTouchListener(new ScrollCancelListener(scrollView, translation));
                    }

                });
                translationXpw.start();
            }

        });
        translationX.start();
    }

    public void _$_clearFindViewByIdCache() {
        if(this.$_$_Cache != null) this.$_$_Cache.clear();
    }

    /**
     * Returns a cached view or searches the current root and caches the result; it is null before
     * the view exists or after it is destroyed.
     */
    public View _$_findCachedViewById(int id) {
        if(this.$_$_Cache == null) this.$_$_Cache = new HashMap();
        View view = (View)this.$_$_Cache.get(id);
        if(view == null) {
            View view2 = this.getView();
            if(view2 == null) return null;
            view = view2.findViewById(id);
            this.$_$_Cache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        Context context = this.getContext();
        // A missing context throws a NullPointerException here, before any screen width or view
        // setup.
        if(context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        int screenWidth = DisplayUtil.getScreenWidth(context);
        ImageView p1 = (ImageView)this._$_findCachedViewById(ViewIds.p1);
        Intrinsics.checkExpressionValueIsNotNull(p1, "p1");
        // Shifting both pictures by a full screen width puts them just past the right edge, so the
        // later slide-in starts out of sight.
        p1.setTranslationX(((float)screenWidth));
        ImageView p2 = (ImageView)this._$_findCachedViewById(ViewIds.p2);
        Intrinsics.checkExpressionValueIsNotNull(p2, "p2");
        p2.setTranslationX(((float)screenWidth));
        HorizontalScrollView scrollView = (FlexibleHorizontalScrollView)this._$_findCachedViewById(ViewIds.p_hsv);
        Intrinsics.checkExpressionValueIsNotNull(scrollView, "p_hsv");
        // Disabled until the pictures finish sliding in; animateImages enables it again.
        scrollView.setEnabled(false);
        TextView subtitle_tv = (TextView)this._$_findCachedViewById(ViewIds.subtitle_tv);
        Intrinsics.checkExpressionValueIsNotNull(subtitle_tv, "subtitle_tv");
        // The subtitle is hidden until the title animation ends and the fade below brings it back
        // to full opacity.
        subtitle_tv.setAlpha(0f);
        TextAnimator textAnimator = TextAnimator.create((TextView)this._$_findCachedViewById(ViewIds.title_tv));
        textAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Intrinsics.checkParameterIsNotNull(animation, "animation");
                // If the fragment is gone by the time the title finishes, the rest of the chain is
                // skipped entirely.
                if(!WelcomeIntroFragment.this.isAdded()) return;
                ((TextView)WelcomeIntroFragment.this._$_findCachedViewById(ViewIds.subtitle_tv)).animate().alpha(1f)
                        .setDuration(400).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                Intrinsics.checkParameterIsNotNull(animation, "animation");
                                // The picture slide-ins and the panorama scroll start only after
                                // the subtitle has fully faded in.
                                animateImages();
                            }

                        }).start();
            }

        });
        // The 500 ms delay comes before the title animation, which is the first step of the whole
        // sequence.
        textAnimator.setStartDelay(500);
        textAnimator.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welcome_v4_p1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is dropped with the view so the next view hierarchy is looked up fresh.
        this._$_clearFindViewByIdCache();
    }

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
