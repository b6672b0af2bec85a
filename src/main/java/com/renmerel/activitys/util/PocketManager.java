/*
 * Keeps one instance that drives sign-in and saves against Pocket's JSON API. authenticate posts
 * for a request token, keeps it along with the listener, registers on EventBus and opens the
 * authorize page. The resulting PocketAuthSuccessEvent lands in onEventMainThread, which trades
 * the token for an access token and stores it through PreferenceHelper; save and isLoggedIn read
 * that stored token. All three requests go through post, which runs them on OkHttp's threads and
 * hands every answer or failure back on the main thread, so listeners may touch views.
 */
package com.renmerel.activitys.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.renmerel.activitys.event.PocketAuthSuccessEvent;
import com.renmerel.activitys.model.bean.ShareContentModel;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves links to the user's Pocket list. Signing in is Pocket's OAuth: a request token, the
 * authorize page in the browser, whose redirect opens PocketAuthResultActivity (it posts
 * PocketAuthSuccessEvent), then the access token, which is stored.
 */
public final class PocketManager {

    public interface PocketAuthListener {
        void onAuthSuccess();

        void onError();
    }

    public interface PocketSaveListener {
        void onSaveSuccess();

        void onError();
    }

    /** Pocket's API and its authorize page. */
    public static volatile String apiBase = "https://pocket.example/v3/";
    /**
     * These are public and volatile, so they can be replaced at run time and every thread sees the
     * new value. apiBase must end with '/', because request paths are appended to it directly.
     */
    public static volatile String authorizeUrl = "https://pocket.example/auth/authorize";
    static final String CONSUMER_KEY = "YOUR_POCKET_CONSUMER_KEY";
    /**
     * Sent both in the request-token body and in the authorize page's query; the service sends the
     * browser back to this address when the user is done.
     */
    static final String REDIRECT_URI = "renmerel-pocket:authorizationFinished";

    private static PocketManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set from authenticate's answer and read when the event arrives. A second authenticate before
     * the event replaces both this token and the pending listener.
     */
    private String requestToken;
    /**
     * Null means no sign-in is waiting, so a stray event is ignored.
     */
    private PocketAuthListener authListener;

    /**
     * Lets an answer handler throw JSONException, which post turns into onError.
     */
    private interface Answer {
        void onAnswer(JSONObject body) throws JSONException;
    }

    private PocketManager() {
    }

    public static synchronized PocketManager getInstance() {
        if (instance == null) {
            instance = new PocketManager();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        // Signed in means a non-empty access token is stored; a token that was never stored reads
        // back as the default and counts as signed out.
        return !((String) PreferenceHelper.getInstance().get("pocket_access_token", "")).isEmpty();
    }

    public void authenticate(final Activity activity, final PocketAuthListener listener) {
        JSONObject body = new JSONObject();
        try {
            // put declares JSONException, so it is caught here; a failure reports onError and
            // sends nothing.
            body.put("consumer_key", CONSUMER_KEY).put("redirect_uri", REDIRECT_URI);
        } catch (JSONException e) {
            listener.onError();
            return;
        }
        // This runs on the main thread. A missing "code" key throws JSONException, which post
        // turns into onError, so no listener is kept and no page opens.
        post("oauth/request", body, answer -> {
            requestToken = answer.getString("code");
            authListener = listener;
            // The check stops a repeated authenticate from registering twice, which EventBus would
            // reject with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // For example, request token abc gives the authorize address with request_token=abc
            // and redirect_uri added, each percent-encoded by appendQueryParameter.
            Uri page = Uri.parse(authorizeUrl).buildUpon()
                    .appendQueryParameter("request_token", requestToken)
                    .appendQueryParameter("redirect_uri", REDIRECT_URI)
                    .build();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
        }, listener::onError);
    }

    /** The browser came back from Pocket's authorize page: trade the request token for the access token. */
    public void onEventMainThread(PocketAuthSuccessEvent event) {
        // Unregisters and clears the listener before doing anything else, so the sign-in is
        // answered only once even if the request below fails.
        EventBus.getDefault().unregister(this);
        final PocketAuthListener listener = authListener;
        authListener = null;
        // With no authenticate pending, there is nothing to finish.
        if (listener == null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("consumer_key", CONSUMER_KEY).put("code", requestToken);
        } catch (JSONException e) {
            listener.onError();
            return;
        }
        // The access token is stored before onAuthSuccess runs, so isLoggedIn already returns true
        // inside the listener.
        post("oauth/authorize", body, answer -> {
            PreferenceHelper.getInstance().put("pocket_access_token", answer.getString("access_token"));
            listener.onAuthSuccess();
        }, listener::onError);
    }

    public void save(ShareContentModel content, final PocketSaveListener listener) {
        JSONObject body = new JSONObject();
        try {
            // A null link or description leaves that key out, because org.json's put removes a key
            // when given null.
            body.put("url", content.getLink())
                    .put("title", content.getDescription())
                    .put("consumer_key", CONSUMER_KEY)
                    .put("access_token", PreferenceHelper.getInstance().get("pocket_access_token", ""));
        } catch (JSONException e) {
            listener.onError();
            return;
        }
        // Any successful answer that parses as a JSON object counts as saved; its content is not
        // inspected.
        post("add", body, answer -> listener.onSaveSuccess(), listener::onError);
    }

    /** Posts the JSON body; the answer or the failure is handed over on the main thread. */
    private void post(String path, JSONObject body, final Answer answer, final Runnable onError) {
        // For example, path "add" posts to apiBase followed by "add". X-Accept asks for a JSON
        // answer, which the parsing below needs.
        Request request = new Request.Builder()
                .url(apiBase + path)
                .header("X-Accept", "application/json")
                .post(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), body.toString()))
                .build();
        // enqueue runs the call on OkHttp's dispatcher threads, so neither callback touches
        // listeners directly; both post to mainHandler instead.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(onError);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread, and only for a 2xx answer that has a
                // body; anything else leaves text null, which is reported as an error.
                final String text = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                // Closing releases the connection, and string() has already consumed the body by
                // this point.
                response.close();
                mainHandler.post(() -> {
                    try {
                        // For example, a 401 leaves text null and onError runs; a 200 with "[]"
                        // fails in the JSONObject constructor, so onError runs as well.
                        if (text == null) {
                            onError.run();
                        } else {
                            answer.onAnswer(new JSONObject(text));
                        }
                    } catch (JSONException e) {
                        onError.run();
                    }
                });
            }
        });
    }
}
