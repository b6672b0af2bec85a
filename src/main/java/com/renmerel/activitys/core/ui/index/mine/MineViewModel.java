/*
 * Holds the profile tab's state and turns its click handlers into one-shot navigation signals.
 * Profile, login state and unread count are read from UserRepository on each call rather than kept
 * here. Each click logs an analytics event and then posts Unit to a MutableLiveData that the
 * fragment observes. The notification, activity, favorite and follow clicks post to onLogin
 * instead when the user is not logged in. Instances come from FACTORY, exposed through Companion.
 */
package com.renmerel.activitys.core.ui.index.mine;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.renmerel.activitys.core.account.UserRepository;
import com.renmerel.activitys.core.analytics.AnalyticsHelper;
import com.renmerel.activitys.core.di.AppComponent;
import com.renmerel.activitys.core.model.Profile;
import com.renmerel.activitys.core.mvvm.BaseViewModel;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class MineViewModel extends BaseViewModel {

    public static final FactoryProvider Companion = new FactoryProvider();

    private static final ViewModelProvider.Factory FACTORY = new ViewModelProvider.Factory() {
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
            return (T) AppComponent.get().mineBuilder().getComponent().getViewModel();
        }
    };

    private final UserRepository profileRepository;

    /**
     * Login state is read from the repository's isLoggedIn.
     */
    public final boolean isLogined() {
        return this.profileRepository.isLoggedIn();
    }

    public final Profile getProfile() {
        return this.profileRepository.getProfile();
    }

    /**
     * These Unit signals carry no data. postValue can be called from any thread and delivers on
     * the main thread, and several posts made before delivery collapse into one.
     */
    private final MutableLiveData<Unit> onNotification = new MutableLiveData<>();

    public final MutableLiveData<Unit> getOnNotification() {
        return this.onNotification;
    }

    private final MutableLiveData<Unit> onFavorite = new MutableLiveData<>();

    public final MutableLiveData<Unit> getOnFavorite() {
        return this.onFavorite;
    }

    private final MutableLiveData<Unit> onFollow = new MutableLiveData<>();

    public final MutableLiveData<Unit> getOnFollow() {
        return this.onFollow;
    }

    private final MutableLiveData<Unit> onActivity = new MutableLiveData<>();

    public final MutableLiveData<Unit> getOnActivity() {
        return this.onActivity;
    }

    private final MutableLiveData<Unit> onSetting = new MutableLiveData<>();

    public final MutableLiveData<Unit> getOnSetting() {
        return this.onSetting;
    }

    private final MutableLiveData<Unit> onLogin = new MutableLiveData<>();

    public final MutableLiveData<Unit> getOnLogin() {
        return this.onLogin;
    }

    private final MutableLiveData<Unit> onEditProfile = new MutableLiveData<>();

    public final MutableLiveData<Unit> getOnEditProfile() {
        return this.onEditProfile;
    }

    /**
     * Returns whatever LiveData the repository hands out on each call; MineFragment calls this
     * once, in onCreate.
     */
    public final LiveData<Long> getUnreadCount() {
        return this.profileRepository.loadDailyDigest();
    }

    /**
     * Opens profile editing without checking login state, unlike the notification, activity,
     * favorite and follow clicks.
     */
    public final void onAvatarClick() {
        AnalyticsHelper.logEvent("PersonalPage_List", "ToUserEdit");
        this.onEditProfile.postValue(Unit.INSTANCE);
    }

    public final void onNotificationClick() {
        AnalyticsHelper.logEvent("PersonalPage_List", "ToUserNotification");
        // Example: a tap while logged out posts to onLogin, so the fragment opens the login route
        // instead of notifications. The analytics event is logged either way.
        MutableLiveData<Unit> target = this.profileRepository.isLoggedIn() ? this.onNotification : this.onLogin;
        target.postValue(Unit.INSTANCE);
    }

    public final void onActivityClick() {
        AnalyticsHelper.logEvent("PersonalPage_List", "ToUserMoments");
        MutableLiveData<Unit> target = this.profileRepository.isLoggedIn() ? this.onActivity : this.onLogin;
        target.postValue(Unit.INSTANCE);
    }

    public final void onFavoriteClick() {
        AnalyticsHelper.logEvent("PersonalPage_List", "ToUserCollection");
        MutableLiveData<Unit> target = this.profileRepository.isLoggedIn() ? this.onFavorite : this.onLogin;
        target.postValue(Unit.INSTANCE);
    }

    public final void onFollowClick() {
        AnalyticsHelper.logEvent("PersonalPage_List", "ToUserSubscribe");
        MutableLiveData<Unit> target = this.profileRepository.isLoggedIn() ? this.onFollow : this.onLogin;
        target.postValue(Unit.INSTANCE);
    }

    /**
     * Settings also skips the login check, so it opens for logged-out users.
     */
    public final void onSettingClick() {
        AnalyticsHelper.logEvent("PersonalPage_List", "ToSettings");
        this.onSetting.postValue(Unit.INSTANCE);
    }

    public MineViewModel(UserRepository profileRepository) {
        Intrinsics.checkParameterIsNotNull(profileRepository, "profileRepository");
        this.profileRepository = profileRepository;
    }

    public static final class FactoryProvider {


        private FactoryProvider() {
        }

        public final ViewModelProvider.Factory getFactory() {
            return MineViewModel.FACTORY;
        }
    }
}
