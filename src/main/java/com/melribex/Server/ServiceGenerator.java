/*
 * Builds Retrofit implementations of API interfaces that share one Gson converter and one base
 * OkHttpClient with a disk cache. Every createService overload ends in the three-argument form.
 * That form derives a fresh client from the base one and adds the optional network interceptor and
 * a logging interceptor. It then points the shared static Retrofit.Builder at that client and base
 * URL and builds. The cache is created when the class loads, so App.onCreate must already have
 * run.
 */
package com.melribex.Server;

import android.util.Log;

import com.melribex.Utils.App;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {
    /**
     * 10 MiB: 10 × 1024 × 1024 = 10,485,760 bytes for the HTTP response cache.
     */
    private static final int DISK_CACHE_SIZE = 10 * 1024 * 1024;
    /**
     * Lenient parsing accepts slightly malformed JSON, and serializeNulls writes null fields
     * instead of dropping them.
     */
    private static Gson gson = new GsonBuilder().setLenient().serializeNulls().create();
    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson));
    private static OkHttpClient defaultOkHttpClient = new OkHttpClient.Builder()
            .cache(getCache())
            .build();


    private ServiceGenerator() {
    }


    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        return createService(serviceClass, baseUrl, null);
    }

    public static <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, WebUrl.BASE_URL, null);
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl, Interceptor interceptor) {

        // newBuilder shares the base client's cache and connection pool, so the per-call
        // interceptors never alter defaultOkHttpClient itself.
        OkHttpClient.Builder newBuilder = defaultOkHttpClient.newBuilder();
        if (interceptor != null) newBuilder.addNetworkInterceptor(interceptor);

        OkHttpClient client = newBuilder.addInterceptor(getHttpLoggingInterceptor()).build();
        // The builder is static and shared, so every call overwrites its client and baseUrl before
        // building.
        retrofitBuilder.client(client);

        retrofitBuilder.baseUrl(baseUrl);

        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(serviceClass);
    }

    /**
     * On any failure, including App not yet created, this returns null and the client runs without
     * a cache.
     */
    private static Cache getCache() {
        Cache cache = null;
        try {
            File dir = new File(App.getCacheDirectory(), "http");
            cache = new Cache(dir, DISK_CACHE_SIZE);
        } catch (Exception e) {
            Log.e(e.toString(), "Unable to install disk cache.");
        }
        return cache;
    }

    private static HttpLoggingInterceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE means the interceptor logs nothing.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor;
    }

}
