/*
 * Hands out Retrofit service proxies that share one OkHttpClient, Gson conversion and RxJava2 call
 * adapters.
 */
package com.obdatix.http;

import com.app.base.BuildConfigValues;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit services on BuildConfigValues.apiBaseDomain (rebuilt when that setting changes). */
public class ServiceFactory {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static Retrofit retrofit;

    /**
     * Synchronized, so concurrent callers never build or swap the shared Retrofit at the same
     * time.
     */
    public static synchronized <T> T create(Class<T> service) {
        String base = BuildConfigValues.apiBaseDomain;
        // Compared as text with the normalized base URL Retrofit keeps; Retrofit rejects a base
        // URL that does not end in a slash.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(base)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(CLIENT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // Each call creates a new proxy for the service interface.
        return retrofit.create(service);
    }
}
