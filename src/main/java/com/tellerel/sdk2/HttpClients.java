/*
 * Keeps one ApiService and rebuilds it whenever SdkConfig.baseUrl differs from the URL it was
 * built with, so a new baseUrl takes effect on the next getService call.
 */
package com.tellerel.sdk2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service on SdkConfig.baseUrl; a changed baseUrl gives a new service.
 */
public class HttpClients {
    private static ApiService service;
    private static String serviceUrl;

    /**
     * Synchronized so that two threads cannot build at the same time and leave service and
     * serviceUrl from different builds.
     */
    public static synchronized ApiService getService() {
        if (service == null || !SdkConfig.baseUrl.equals(serviceUrl)) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(SdkConfig.baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ApiService.class);
            // Set only after a successful build. If Retrofit rejects the baseUrl, for example one
            // without a trailing "/", the old pair stays and the next call tries again.
            serviceUrl = SdkConfig.baseUrl;
        }
        return service;
    }
}
