/*
 * Shows one Advertisement, received as the "key_model_ad" argument, with a countdown. The timer
 * lasts the ad's weight in seconds, or 3 when the weight is not positive. The timer's end or a
 * skip leads to goToMain, which opens MainActivity and finishes the host activity. A click on the
 * image may instead open a browser page or an article, cancelling the timer first. onDestroyView
 * cancels the timer and releases the bindings.
 */
package com.renmerel.activitys.ui.launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.g.b.u;
import com.renmerel.activitys.R;
import com.renmerel.activitys.activity.BrowserActivity;
import com.renmerel.activitys.constants.AppConstants;
import com.renmerel.activitys.model.bean.Advertisement;
import com.renmerel.activitys.ui.article.ArticleActivity;
import com.renmerel.activitys.ui.homepage.MainActivity;
import com.renmerel.activitys.utils.AdTagHelper;
import com.renmerel.activitys.utils.Analytics;
import com.renmerel.activitys.utils.Logger;
import com.renmerel.activitys.utils.StringUtils;

public class AdFragment extends Fragment {

    private static final String logTag = AdFragment.class.getSimpleName();

    /**
     * Fallback countdown length in seconds, used when the ad's weight is zero or negative.
     */
    private final int defaultCountdownSeconds = 3;

    /**
     * These fields are package-visible rather than private because AdFragment_ViewBinding in the
     * same package assigns and clears them directly.
     */
    @BindView(R.id.skip_ll)
    LinearLayout skipLL;
    @BindView(R.id.countdown_tv)
    TextView countdownTV;
    @BindView(R.id.ad_iv)
    ImageView adIV;
    @BindView(R.id.ad_tag_tv)
    TextView adTagTV;

    private CountDownTimer countDownTimer;
    private Unbinder unbinder;
    private Advertisement advertisement;

    /**
     * Only builds the timer; the caller must start it. Ticks come every 500 ms, so the shown
     * number is rounded to the nearest second: 2600 ms left shows 3 and 2400 ms shows 2. onFinish
     * forces 0 before leaving.
     */
    private void startCountdown(int seconds) {
        countDownTimer = new CountDownTimer(seconds * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdownText(Math.round(millisUntilFinished / 1000f));
            }

            @Override
            public void onFinish() {
                updateCountdownText(0);
                goToMain();
            }
        };
    }

    /**
     * Null-checked so that skip, clicks and onDestroyView can call it whether or not a timer
     * exists.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void updateCountdownText(int second) {
        countdownTV.setText(Integer.toString(second));
    }

    private void goToMain() {
        // Guards against the timer or a click firing after the fragment has left its activity,
        // when getActivity() would return null.
        if (isAdded()) {
            // Leave fullscreen before opening the main screen
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            Intent mainIntent = new Intent(getActivity(), MainActivity.class);
            startActivity(mainIntent);
            // Finishing the host removes the ad screen, so going back from MainActivity does not
            // return to it.
            getActivity().finish();
        }
    }

    public AdFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The advertisement must be in the arguments, since onCreateView uses it without a null
        // check.
        advertisement = getArguments().getParcelable("key_model_ad");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ad, container, false);
        unbinder = ButterKnife.bind(this, view);

        AdTagHelper.bindTag(getActivity(), advertisement.getTag(), adTagTV);
        // Only the first callback, a(), has a body: it shows the skip control and the tag and
        // records an "AD_display" event. b() does nothing, so both views keep their layout
        // visibility.
        u.a(getActivity())
                .a(advertisement.getImageLink())
                .a(adIV, new com.g.b.e_2() {
                    @Override
                    public void a() {
                        skipLL.setVisibility(View.VISIBLE);
                        adTagTV.setVisibility(View.VISIBLE);
                        Analytics.getInstance().trackEvent("AD_display", "AD_A1", advertisement.getTitle());
                    }

                    @Override
                    public void b() { }
                });

        skipLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCountdown();
                goToMain();
            }
        });

        adIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only the "url" and "article" types act. Any other type, or an article with
                    // neither a link nor a post id, makes the click do nothing and leaves the
                    // countdown running.
                    if (TextUtils.equals(advertisement.getType(), "url")) {
                        cancelCountdown();
                        Intent adIntent = new Intent(getActivity(), BrowserActivity.class);
                        adIntent.setAction("com.renmerel.activitys.intent.action.AD_BROWSER");
                        adIntent.putExtra("key_url", advertisement.getLink());
                        adIntent.putExtra("key_title", AppConstants.AD_BROWSER_TITLE);
                        startActivity(adIntent);
                        getActivity().finish();
                        Analytics.getInstance()
                                .trackEvent("AD_click", "AD_A1", advertisement.getTitle());
                    } else if (TextUtils.equals(advertisement.getType(), "article")) {
                        // A non-empty link takes precedence over the post id and opens in the
                        // browser exactly like a "url" ad.
                        if (!StringUtils.isEmpty(advertisement.getLink())) {
                            cancelCountdown();
                            Intent adIntent = new Intent(getActivity(), BrowserActivity.class);
                            adIntent.setAction("com.renmerel.activitys.intent.action.AD_BROWSER");
                            adIntent.putExtra("key_url", advertisement.getLink());
                            adIntent.putExtra("key_title", AppConstants.AD_BROWSER_TITLE);
                            startActivity(adIntent);
                            getActivity().finish();
                            Analytics.getInstance()
                                    .trackEvent("AD_click", "AD_A1", advertisement.getTitle());
                        } else if (!StringUtils.isEmpty(advertisement.getPostId())) {
                            // The post id is parsed before the timer is cancelled. A non-numeric
                            // value throws into the catch below, which only logs it, and the
                            // countdown keeps running.
                            Long postId = Long.valueOf(advertisement.getPostId());
                            cancelCountdown();
                            Intent viewArticleIntent = new Intent(getActivity(),
                                    ArticleActivity.class);
                            viewArticleIntent.setAction("com.renmerel.activitys.view_article_id");
                            viewArticleIntent.putExtra("key_article_activity_title",
                                    advertisement.getTitle());
                            viewArticleIntent.putExtra("key_article_post_id",
                                    postId);
                            // This activity is finished right after, so ArticleActivity reads this
                            // extra to start MainActivity when the article is closed.
                            viewArticleIntent.putExtra("back_to",
                                    "back_to_main");
                            startActivity(viewArticleIntent);
                            getActivity().finish();
                            Analytics.getInstance()
                                    .trackEvent("AD_click", "AD_A1", advertisement.getTitle());
                        }
                    }
                } catch (Exception err) {
                    Logger.error(logTag, err.getMessage(), err);
                }
            }
        });

        // Example: a weight of 5 gives a 5000 ms timer, while a weight of 0 or -1 falls back to 3
        // seconds, or 3000 ms.
        startCountdown(advertisement.getWeight() > 0 ?
                advertisement.getWeight() : defaultCountdownSeconds);
        // The explicit start is needed because startCountdown only creates the timer; each run of
        // onCreateView makes and starts a new one.
        countDownTimer.start();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops ticks from writing to countdownTV after unbind has set it to null.
        cancelCountdown();
        unbinder.unbind();
    }
}
