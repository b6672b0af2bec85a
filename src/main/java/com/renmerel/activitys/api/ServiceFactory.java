/*
 * Builds a Retrofit service for any interface on demand. Each create call makes a fresh
 * OkHttpClient, whose interceptor adds a bearer Authorization header from the user_token
 * preference. It also makes a Retrofit with default Gson conversion pointed at the current
 * baseUrl.
 */
package com.renmerel.activitys.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.renmerel.activitys.util.PreferenceHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the older screens. Every request carries the signed-in user's token;
 * callbacks come on the main thread, as Retrofit calls back on Android.
 */
public final class ServiceFactory {

    /** Address of the app's server that every service is made against. */
    public static volatile String baseUrl = "https://www.news.example/";

    private ServiceFactory() {
    }

    /**
     * Nothing is cached: every call builds a new client and Retrofit. A service therefore keeps
     * the baseUrl of the moment it was made.
     */
    public static <T> T create(Class<T> serviceClass) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The token is read per request, so signing in or out applies to services that
                    // already exist. An empty value sends the request unchanged. The cast requires
                    // a String under that key.
                    String token = (String) PreferenceHelper.getInstance().get("user_token", "");
                    if (!token.isEmpty()) {
                        // header() replaces any Authorization value the request already carries.
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // The callback executor posts each callback to the main looper through a new Handler.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build();
        return retrofit.create(serviceClass);
    }
}
