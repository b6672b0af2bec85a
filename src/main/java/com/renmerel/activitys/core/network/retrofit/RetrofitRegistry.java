/*
 * Creates Retrofit service proxies on demand. Each create call builds a fresh OkHttp client with
 * the chosen redirect policy and an optional bearer-token interceptor, plus Gson conversion and an
 * RxJava 2 adapter whose calls subscribe on the io scheduler. The base URL is read at create time,
 * so setBaseUrl affects only services created after it. setBaseUrl also passes the URL to the
 * search client.
 */
package com.renmerel.activitys.core.network.retrofit;

import android.content.Context;
import android.text.TextUtils;

import com.renmerel.activitys.core.util.PrefsHelper;

import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's Retrofit services: OkHttp underneath, Gson for bodies and the RxJava 2 call
 * adapter, all against one base URL.
 *
 * The base URL is a setting: {@link #setBaseUrl(String)} before the first service is created (the
 * Application does it, or a test pointing the app at its server); until then it is
 * {@link #DEFAULT_BASE_URL}, the public endpoint that the settings store names.
 */
public final class RetrofitRegistry {

    public static final String DEFAULT_BASE_URL = "https://sso.example/";

    /** Where the signed-in account's token is kept (PrefsHelper), as the core service reads it. */
    private static final String KEY_USER_TOKEN = "user_token";

    /**
     * Volatile, so a URL set on one thread is seen by create on another.
     */
    private static volatile String baseUrl = DEFAULT_BASE_URL;

    private RetrofitRegistry() {
    }

    /** The search client (com.algolia.search.saas.Client) searches at the same server. */
    public static void setBaseUrl(String url) {
        // Retrofit requires a base URL ending in a slash; the value is stored unchecked, so a bad
        // one fails only when the next service is built.
        baseUrl = url;
        com.algolia.search.saas.Client.setBaseUrl(url);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * @param withToken       send the signed-in account's token as "Authorization: Bearer ..."
     *                        on each request that does not set its own Authorization header
     * @param followRedirects let OkHttp follow redirects; without it a 302 comes back to the
     *                        caller, as the grant-code fetch expects
     * @param ctx             any context; the token is read from the app's preferences
     */
    public static <T> T create(Class<T> service, boolean withToken, boolean followRedirects, Context ctx) {
        // Each service gets its own client and therefore its own connection pool.
        OkHttpClient.Builder client = new OkHttpClient.Builder().followRedirects(followRedirects);
        if (withToken) {
            // Initialized here because the interceptor reads preferences on every request.
            PrefsHelper.init(ctx);
            client.addInterceptor(chain -> {
                Request request = chain.request();
                // Read per request rather than at create time, so a token stored after sign-in is
                // used by services built earlier. An empty or missing token adds no header.
                String token = PrefsHelper.getString(KEY_USER_TOKEN);
                // A header set by the call itself wins: a request that already carries
                // Authorization goes out unchanged.
                if (!TextUtils.isEmpty(token) && request.header("Authorization") == null) {
                    request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                }
                return chain.proceed(request);
            });
        }
        // Because of createWithScheduler(io), each call subscribes on the io scheduler, so callers
        // don't add subscribeOn; results arrive on that thread unless observed elsewhere.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(service);
    }
}
