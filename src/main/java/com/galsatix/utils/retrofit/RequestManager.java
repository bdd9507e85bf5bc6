package com.galsatix.utils.retrofit;

import android.content.Context;

import com.galsatix.manager.NetworkManager;
import com.galsatix.manager.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import timber.log.Timber;

/**
 * Builds the clients of the app's API (GalsatixServices): Retrofit on OkHttp, with the app's Gson
 * for bodies and RxJava 2 Observables for results. Every request carries the signed-in user's
 * token as "Authorization: Token token=...", read from UserPreferences on each request so that a
 * token saved after login applies at once, plus the API key and JSON headers, as AppModule and
 * GalsatixListApi do for their own clients.
 */
public class RequestManager {

    private static final String API_KEY = "YOUR_API_KEY";
    private static final long TIMEOUT_SECONDS = 60;
    /**
     * Uploads of photos may take longer than JSON calls.
     */
    private static final long UPLOAD_TIMEOUT_SECONDS = 120;

    /**
     * Only fields marked @Expose are read and written. Fields marked @Expose(serialize = false)
     * are read from responses but never sent back.
     */
    private static final Gson gson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();

    private static GalsatixServices defaultService;
    private static String defaultServiceBaseUrl;
    private static Retrofit retrofit;

    public static Gson getGson() {
        return gson;
    }

    /**
     * The shared service most calls go through. It is rebuilt only when the base URL changed, for
     * example after switching environment in the account settings.
     */
    public static synchronized GalsatixServices getDefault(Context context) {
        String baseUrl = NetworkManager.INSTANCE.getBaseUrl();
        if (defaultService == null || !baseUrl.equals(defaultServiceBaseUrl)) {
            defaultService = createRetrofit(context.getApplicationContext(), baseUrl).create(GalsatixServices.class);
            defaultServiceBaseUrl = baseUrl;
        }
        return defaultService;
    }

    /**
     * A service for one call. With shared true it is the same service as getDefault; with false
     * the call gets a service on a client of its own, so it shares no connection with the other
     * calls in flight.
     */
    public static GalsatixServices getService(Context context, boolean shared) {
        if (shared) {
            return getDefault(context);
        }
        return createRetrofit(context.getApplicationContext(), NetworkManager.INSTANCE.getBaseUrl())
                .create(GalsatixServices.class);
    }

    /**
     * A Retrofit set up like the services', used to turn error bodies into models through
     * responseBodyConverter. It needs no Context: conversion makes no request.
     */
    public static synchronized Retrofit getRetrofit() {
        String baseUrl = NetworkManager.INSTANCE.getBaseUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().startsWith(baseUrl)) {
            retrofit = buildRetrofit(new OkHttpClient(), baseUrl);
        }
        return retrofit;
    }

    /**
     * A client for the multipart requests that callers build by hand (photos of trips and
     * transactions). It adds the token and API key but no Content-Type, which the multipart body
     * sets itself.
     */
    public static OkHttpClient getMultipartClient(Context context) {
        final Context appContext = context.getApplicationContext();
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request().newBuilder()
                            .header("Authorization", "Token token=" + UserPreferences.getInstance(appContext).getAuthToken())
                            .header("Accept", "application/json")
                            .header("X-Api-Key", API_KEY)
                            .build();
                    return chain.proceed(request);
                })
                .addInterceptor(loggingInterceptor())
                .readTimeout(UPLOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(UPLOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    private static Retrofit createRetrofit(final Context appContext, String baseUrl) {
        Interceptor headers = chain -> {
            Request request = chain.request();
            String authToken = UserPreferences.getInstance(appContext).getAuthToken();
            return chain.proceed(request.newBuilder()
                    .header("Authorization", "Token token=" + authToken)
                    .header("Content-Type", "application/json")
                    .header("Accept", "application/json")
                    .header("X-Api-Key", API_KEY)
                    .method(request.method(), request.body())
                    .build());
        };
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(headers)
                .addInterceptor(loggingInterceptor())
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .callTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        return buildRetrofit(client, baseUrl);
    }

    private static Retrofit buildRetrofit(OkHttpClient client, String baseUrl) {
        // Retrofit wants the base URL to end with "/"; the paths in Urls start from the host root.
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Request lines and status codes go to Timber; bodies are left out, as they may hold personal
     * data.
     */
    private static HttpLoggingInterceptor loggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Timber.tag("HTTP").d(message));
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return logging;
    }
}
