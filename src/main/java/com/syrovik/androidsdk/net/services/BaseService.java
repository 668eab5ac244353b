/*
 * Gives each REST service the shared pieces for building and sending requests: the app token for
 * addresses, the OkHttp client, Gson for bodies and a JSON media type.
 */
package com.syrovik.androidsdk.net.services;

import android.content.Context;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Base of the REST services: the app token every address starts with, the HTTP client and Gson.
 */
public abstract class BaseService {
    protected static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected final Context context;
    protected final String appToken;
    protected final OkHttpClient client;
    protected final Gson gson;

    public BaseService(Context context, String appToken, OkHttpClient client, Gson gson) {
        this.context = context;
        this.appToken = appToken;
        this.client = client;
        this.gson = gson;
    }

    /**
     * Starts the call asynchronously, so the callback runs later on an OkHttp thread. The Call is
     * returned so the caller can cancel it.
     */
    protected Call enqueue(Request request, Callback callback) {
        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }
}
