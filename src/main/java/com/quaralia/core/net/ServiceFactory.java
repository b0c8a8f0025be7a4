package com.quaralia.core.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Makes Retrofit services for a base url.
 */
public class ServiceFactory {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /** The service, or null when the url is no valid base url. */
    public static <T> T create(String baseUrl, Class<T> service) {
        try {
            Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(CLIENT).build();
            return retrofit.create(service);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
