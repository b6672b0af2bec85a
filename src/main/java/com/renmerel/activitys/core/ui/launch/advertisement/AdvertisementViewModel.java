/*
 * Drives the splash countdown for one Advertisement. A CountDownTimer, built on first use, runs 6
 * seconds in 1-second steps. Each tick publishes the remaining whole seconds to the countDown
 * LiveData, prefixed by the ad's tag unless the ad's metadata hides it, and the end publishes the
 * COUNT_DOWN_FINISH sentinel instead. cancelCountDown and onCleared both stop the timer; the
 * nested factory is how the Advertisement reaches the constructor.
 */
package com.renmerel.activitys.core.ui.launch.advertisement;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.os.CountDownTimer;

import com.renmerel.activitys.core.mvvm.BaseViewModel;
import com.renmerel.activitys.core.repository.advertisement.model.AdMeta;
import com.renmerel.activitys.core.repository.advertisement.model.Advertisement;

public final class AdvertisementViewModel extends BaseViewModel {

    /**
     * Total countdown length: 6 × 1000 = 6000 ms.
     */
    private static final long COUNT_DOWN_DURATION = 6 * 1000L;

    /**
     * Sentinel published at the end; it differs from any tick text, which always ends in a number
     * of seconds.
     */
    public static final String COUNT_DOWN_FINISH = "COUNT_DOWN_FINISH";

    /**
     * A tick every 1000 ms, so the label changes once per second.
     */
    private static final long COUNT_DOWN_INTERVAL = 1 * 1000L;

    private static final String TAG = "AdvertisementViewModel";

    public static final Companion Companion = new Companion();

    private final Advertisement advertisement;
    private final MutableLiveData<String> countDown;
    private CountDownTimer countDownTimer;

    public AdvertisementViewModel(Advertisement advertisement) {
        super();
        this.advertisement = advertisement;
        countDown = new MutableLiveData<>();
    }

    // Created on first use
    private synchronized CountDownTimer getCountDownTimer() {
        if (countDownTimer == null) {
            // CountDownTimer posts its callbacks through a Handler on the looper of the thread
            // that builds it; the first call comes from startCountDown in the fragment's
            // onActivityCreated, which is the main thread that LiveData.setValue needs.
            countDownTimer = new CountDownTimer(COUNT_DOWN_DURATION, COUNT_DOWN_INTERVAL) {

                @Override
                public void onFinish() {
                    getCountDown().setValue(COUNT_DOWN_FINISH);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    MutableLiveData<String> liveData = getCountDown();
                    StringBuilder builder = new StringBuilder();
                    AdMeta adMeta = advertisement.getAdMeta();
                    // A missing AdMeta counts as not hidden, so the tag is shown unless metadata
                    // explicitly hides it; an empty or null tag adds nothing.
                    if (adMeta == null || !adMeta.isTagHidden()) {
                        CharSequence tag = advertisement.getTag();
                        if (tag != null && tag.length() != 0) {
                            builder.append(advertisement.getTag());
                            builder.append(" ");
                        }
                    }
                    // Integer division truncates, e.g. 4999 ms left gives "4", or "T 4" with a tag
                    // T.
                    builder.append(millisUntilFinished / 1000L);
                    builder.append("");
                    liveData.setValue(builder.toString());
                }
            };
        }
        return countDownTimer;
    }

    public final void cancelCountDown() {
        getCountDownTimer().cancel();
    }

    public final MutableLiveData<String> getCountDown() {
        return countDown;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops any pending ticks so no value is published after the view model is cleared; the
        // timer is created here if it never was.
        getCountDownTimer().cancel();
    }

    public final CountDownTimer startCountDown() {
        // CountDownTimer.start restarts from the full 6000 ms if it is called while already
        // running.
        return getCountDownTimer().start();
    }

    public static final class Companion {

        private Companion() {}

        public final ViewModelProvider.Factory createFactory(Advertisement advertisement) {
            return new AdvertisementViewModelFactory(advertisement);
        }
    }

    private static final class AdvertisementViewModelFactory implements ViewModelProvider.Factory {

        private final Advertisement advertisement;

        AdvertisementViewModelFactory(Advertisement advertisement) {
            this.advertisement = advertisement;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Always builds an AdvertisementViewModel regardless of modelClass, so the cast only
            // succeeds when that is the class requested.
            return (T) new AdvertisementViewModel(advertisement);
        }
    }
}
