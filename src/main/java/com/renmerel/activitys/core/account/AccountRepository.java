/*
 * Keeps the signed-in session in SharedPreferences and calls the server through ApiRepository.
 * Each sign-in path gets a token, commits it under "user_token" and then fetches the profile;
 * saveProfile writes the user_* keys and posts the user id to loggedUserId, which observeLoggedIn
 * maps to a boolean. Whether a user is signed in is read from the stored token each time it is
 * needed, so removing the token signs the user out for every check here. Two unread counts are
 * summed into one MediatorLiveData for the badges. The sign-in, profile-sync and upload calls wait
 * on the network with execute or blockingGet, so callers run them off the main thread.
 */
package com.renmerel.activitys.core.account;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.Transformations;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.renmerel.activitys.core.api.ApiRepository;
import com.renmerel.activitys.core.model.AppAccessToken;
import com.renmerel.activitys.core.model.GrantCode;
import com.renmerel.activitys.core.model.Profile;
import com.renmerel.activitys.core.model.ProfileList;
import com.renmerel.activitys.core.model.TagResponse;
import com.renmerel.activitys.core.model.ThirdPartyOAuthEntity;
import com.renmerel.activitys.core.model.UploadImageResponse;
import com.renmerel.activitys.core.util.StringUtil;

import app.log.Logger;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.HttpException;
import retrofit2.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account, kept in the app's preferences (the token under "user_token", the profile
 * under the "user_*" keys, as the core service reads them), and its calls to the server.
 */
final class AccountRepository implements UserRepository {
    private static final String TAG = "AccountRepository";
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    private final SharedPreferences appSp;
    private final ApiRepository http;
    private final Context ctx;
    /**
     * Seeded from the stored id in the constructor and updated by saveProfile and clearSession;
     * null means no signed-in user.
     */
    private final MutableLiveData<Long> loggedUserId = new MutableLiveData<>();
    // the unread notification counts that NotificationPollingJob posts (replies, votes), and their sum for the badges
    private final MutableLiveData<Long> unreadReplies = new MutableLiveData<>();
    private final MutableLiveData<Long> unreadVotes = new MutableLiveData<>();
    /**
     * Holds the sum of the two unread counts and is recomputed whenever either source changes.
     */
    private final MediatorLiveData<Long> unreadCount = new MediatorLiveData<>();

    AccountRepository(SharedPreferences appSp, ApiRepository http, Context ctx) {
        this.appSp = appSp;
        this.http = http;
        this.ctx = ctx;
        // postValue can be called from any thread; the value reaches the LiveData later, on the
        // main thread.
        loggedUserId.postValue(getUserId());
        // One observer serves both sources and recomputes the whole sum, so a change in either
        // count is enough; with 3 unread replies and no votes posted yet, the sum is 3 + 0 = 3.
        Observer<Long> sum = n -> unreadCount.setValue(count(unreadReplies) + count(unreadVotes));
        unreadCount.addSource(unreadReplies, sum);
        unreadCount.addSource(unreadVotes, sum);
    }

    private static long count(LiveData<Long> unread) {
        // A source that has never been posted holds null, which is counted as 0.
        return unread.getValue() == null ? 0L : unread.getValue();
    }

    private String token() {
        return appSp.getString("user_token", null);
    }

    private boolean loggedIn() {
        // Only the token decides this, so a profile left in preferences without a token counts as
        // signed out.
        return token() != null;
    }

    private void saveToken(String token) {
        // commit writes synchronously, so the token is stored before refreshProfile reads it back
        // through token().
        appSp.edit().putString("user_token", token).commit();
        refreshProfile();
    }

    private void saveProfile(Profile profile) {
        appSp.edit()
                .putLong("user_id", profile.getUserId())
                .putLong("user_profile_id", profile.getProfileId())
                .putString("user_nickname", profile.getNickname())
                .putString("user_email", profile.getEmail())
                .putString("user_avatar", profile.getAvatarLink())
                .putBoolean("user_has_weibo", profile.isHasWeibo())
                .putBoolean("user_has_weixin", profile.isHasWeixin())
                .putString("user_signature", profile.getSignature())
                .putString("user_phone_number", profile.getPhoneNumber())
                .putBoolean("user_verified", profile.isVerified())
                .putString("user_company", profile.getCompany())
                .putString("user_position", profile.getPosition())
                .commit();
        // This may run on the io scheduler after refreshProfile, which is why postValue is used
        // instead of setValue.
        loggedUserId.postValue(profile.getUserId());
    }

    @Override
    public boolean hasThirdPartyBinding() {
        // A stored binding to either third party is enough; both flags default to false when
        // missing.
        return appSp.getBoolean("user_has_weibo", false) || appSp.getBoolean("user_has_weixin", false);
    }

    @Override
    public Long getUserId() {
        long id = appSp.getLong("user_id", -1L);
        // The id is -1 when it was never stored and after clearSession, and null is returned in
        // that case or when no token is stored, even if an id remains.
        return loggedIn() && id >= 0 ? id : null;
    }

    @Override
    public void refreshProfile() {
        if (!loggedIn()) {
            return;
        }
        // The request is fire-and-forget: on failure the error is only logged and the profile
        // stored earlier stays as it was.
        http.getProfile("Bearer " + token()).subscribeOn(Schedulers.io())
                .subscribe(this::saveProfile, e -> Logger.error(TAG, e));
    }

    @Override
    public void checkAppVersion() {
        http.checkAppVersion().subscribeOn(Schedulers.io())
                .subscribe(r -> Logger.info(TAG, "release notice: %s", r), e -> Logger.error(TAG, e));
    }

    @Override
    public boolean checkPrivacyPolicy() {
        // the user accepted a privacy policy version (the settings store keeps it)
        return appSp.getString("SP_PRIVACY_POLICY_VERSION", null) != null;
    }

    @Override
    public LiveData<Long> loadDailyDigest() {
        // the unread notifications' count, which the index tab and the Mine page show as a badge
        return unreadCount;
    }

    /** The token of a token answer; a refused request throws (the login screen shows its failure). */
    private static String accessToken(Response<AppAccessToken> response) {
        // The body is read before the check because an unsuccessful response has no parsed body.
        AppAccessToken token = response.body();
        if (!response.isSuccessful() || token == null || token.getAccessToken() == null) {
            // A non-2xx answer, an empty body or a body without a token all end up here, and
            // nothing is saved.
            throw new HttpException(response);
        }
        return token.getAccessToken();
    }

    @Override
    public void loginWithPassword(String authCode, String path) {
        // the password sign-in: the account and its password for a token
        try {
            // execute runs the request synchronously on the calling thread; the token is saved
            // only if accessToken returns.
            saveToken(accessToken(http.requestPasswordToken(CLIENT_ID, CLIENT_SECRET, "password", authCode, path)
                    .execute()));
        } catch (IOException e) {
            // The IOException is rethrown unchecked so the method does not need to declare it.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void exchangeThirdPartyToken(ThirdPartyOAuthEntity oauth) {
        // a third-party sign-in: its token for a grant code, the grant code for the app's token
        try {
            Response<GrantCode> answer = http.exchangeThirdPartyToken(oauth).execute();
            GrantCode code = answer.body();
            if (!answer.isSuccessful() || code == null) {
                // The exchange must succeed before the second request is made; without a grant
                // code there is nothing to trade for a token.
                throw new HttpException(answer);
            }
            // The client credentials go in a Basic header as base64 of "id:secret", and any line
            // breaks from the encoder are removed so the header stays on one line.
            saveToken(accessToken(http.requestAccessToken("authorization_code", code.getGrantCode(),
                    "Basic " + StringUtil.base64Encode(CLIENT_ID + ":" + CLIENT_SECRET).replace("\n", "")).execute()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Profile getProfile() {
        // Without a token, no profile is returned, even if user_* keys are still stored.
        if (!loggedIn()) {
            return null;
        }
        Profile profile = new Profile();
        // Missing keys give -1 for ids, null for strings and false for flags.
        profile.setUserId(appSp.getLong("user_id", -1L));
        profile.setProfileId(appSp.getLong("user_profile_id", -1L));
        profile.setNickname(appSp.getString("user_nickname", null));
        profile.setEmail(appSp.getString("user_email", null));
        profile.setAvatarLink(appSp.getString("user_avatar", null));
        profile.setHasWeibo(appSp.getBoolean("user_has_weibo", false));
        profile.setHasWeixin(appSp.getBoolean("user_has_weixin", false));
        profile.setSignature(appSp.getString("user_signature", null));
        profile.setPhoneNumber(appSp.getString("user_phone_number", null));
        profile.setVerified(appSp.getBoolean("user_verified", false));
        profile.setCompany(appSp.getString("user_company", null));
        profile.setPosition(appSp.getString("user_position", null));
        return profile;
    }

    @Override
    public void clearSession() {
        // The ids are set to -1 rather than removed, which getUserId reads as no user. The
        // signature, phone, verified, company and position keys are left stored, but getProfile
        // returns null once the token is gone.
        appSp.edit().remove("user_token").putLong("user_id", -1L).putLong("user_profile_id", -1L)
                .remove("user_nickname").remove("user_email").remove("user_avatar")
                .putBoolean("user_has_weibo", false).putBoolean("user_has_weixin", false).commit();
        loggedUserId.postValue(null);
    }

    @Override
    public MutableLiveData<Long> observeLoggedUserId() {
        return unreadVotes;
    }

    @Override
    public LiveData<Boolean> observeLoggedIn() {
        // Any non-null id maps to true, so this turns false once clearSession posts null.
        return Transformations.map(loggedUserId, id -> id != null);
    }

    @Override
    public void loginWithAccessToken(String uuid) {
        // the sign-in with an access token (the sign-up page hands one back): kept once the server knows it
        saveProfile(http.getProfile("Bearer " + uuid).blockingGet());
        // The token is stored only after the profile fetch returns; if blockingGet throws, neither
        // the profile nor the token is saved.
        appSp.edit().putString("user_token", uuid).commit();
    }

    @Override
    public Single<List<String>> getSubscribedTopics() {
        // Tag names are flattened across all entries in order, with duplicates kept; a null object
        // list or a null tag list is skipped.
        return http.favoriteTags(0).map(list -> {
            List<String> names = new ArrayList<>();
            if (list.getObjects() != null) {
                for (TagResponse response : list.getObjects()) {
                    if (response.getTags() != null) {
                        for (TagResponse.Tag tag : response.getTags()) {
                            names.add(tag.getName());
                        }
                    }
                }
            }
            return names;
        });
    }

    @Override
    public MutableLiveData<Long> getUserProfile() {
        return unreadReplies;
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn();
    }

    @Override
    public boolean isSignedIn() {
        return loggedIn();
    }

    @Override
    public Completable updateProfile(ProfileList.Profile2 profile) {
        if (!loggedIn()) {
            // The error is returned inside the Completable instead of being thrown, so the
            // subscriber receives it.
            return Completable.error(new IllegalStateException("not signed in"));
        }
        // a new avatar from the camera or the gallery (a file path or a content uri) is uploaded first;
        // the profile is put to its id in the account's profile list
        return Completable.fromAction(() -> {
            String avatar = profile.getAvatarLink();
            // Only a link that is not http or https is uploaded, and it is replaced by the
            // uploaded image's link before the update. The profile is then put to the first entry
            // of the account's profile list, and an empty list fails the Completable with the
            // index error.
            if (avatar != null && !avatar.startsWith("http://") && !avatar.startsWith("https://")) {
                profile.setAvatarLink(uploadImage(avatar).imageLink);
            }
        }).andThen(http.getUserProfile())
                .flatMapCompletable(list -> http.updateProfile(profile, list.getObjects().get(0).getProfileId()))
                .andThen(Completable.fromAction(() -> saveProfile(http.getProfile("Bearer " + token()).blockingGet())));
    }

    private UploadImageResponse uploadImage(String avatar) throws IOException {
        // An absolute path becomes a file URI; anything else, such as a content URI from the
        // gallery, is parsed as it is.
        Uri uri = avatar.startsWith("/") ? Uri.fromFile(new java.io.File(avatar)) : Uri.parse(avatar);
        byte[] bytes;
        // try-with-resources closes the stream once the whole image has been read into memory.
        try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            bytes = okio.Okio.buffer(okio.Okio.source(in)).readByteArray();
        }
        // The last path segment becomes the upload's file name, with a fixed name when the URI has
        // no segments.
        String name = uri.getLastPathSegment() == null ? "avatar.jpg" : uri.getLastPathSegment();
        // The bytes are sent as the multipart part "image", and the call waits for the server's
        // answer.
        return http.uploadImage(MultipartBody.Part.createFormData("image", name,
                RequestBody.create(MediaType.parse("application/octet-stream"), bytes))).blockingGet();
    }

    @Override
    public void syncProfile() {
        // the start-up sync of the signed-in profile; a failure throws so the caller tries again
        if (loggedIn()) {
            // blockingGet throws on failure, so nothing is saved and the caller sees the error.
            saveProfile(http.getProfile("Bearer " + token()).blockingGet());
        }
    }
}
