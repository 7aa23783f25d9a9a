/*
 * Builds and caches the Retrofit MarkApi services through one lazily created instance. Each
 * service is created on first use and kept until clearInstance or clearMarkService rebuilds it.
 * Code that changes prodUrl or devUrl must therefore call the matching method, or the cached
 * service keeps the old address.
 */
package com.allelia.app.mark.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the two Retrofit services: getApi() on the portal address prodUrl, getMarkService() on the
 * marking server devUrl + "/MarkService/" (on prodUrl while devUrl is unset). Callbacks run on the
 * main thread.
 */
public class ApiClient {

    public static String prodUrl = "http://www.marking-portal.example/";
    public static String devUrl;

    private static ApiClient instance;

    private MarkApi api;
    private MarkApi markService;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public MarkApi getApi() {
        if (api == null) {
            api = create(prodUrl);
        }
        return api;
    }

    public MarkApi getMarkService() {
        if (devUrl == null) {
            return getApi();
        }
        if (markService == null) {
            markService = create(devUrl + "/MarkService/");
        }
        return markService;
    }

    /**
     * Rebuilds getApi() on the current prodUrl; a malformed address throws IllegalArgumentException.
     */
    public void clearInstance() {
        api = create(prodUrl);
    }

    /**
     * Rebuilds getMarkService() on the current devUrl; a malformed address throws
     * IllegalArgumentException.
     */
    public void clearMarkService() {
        // Setting devUrl back to null drops the cached service, so getMarkService returns the
        // portal service again.
        markService = devUrl == null ? null : create(devUrl + "/MarkService/");
    }

    private static MarkApi create(String baseUrl) {
        // The scalars converter is added first, so String bodies such as the JSON requests are
        // sent as plain text rather than as a Gson-quoted string.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(MarkApi.class);
    }
}
