/*
 * Rewrites each outgoing request in the OkHttp chain, adding fixed client headers and the host
 * app's package name before passing it on.
 */
package com.syrovik.androidsdk.net;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Marks every SDK request as JSON-accepting and names the client (package of the host app).
 */
public class RequestInterceptor implements Interceptor {
    private final String packageName;

    public RequestInterceptor(Context context) {
        this.packageName = context.getPackageName();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value of the same name already set, so each request carries
        // exactly one of each header.
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("X-Client-Type", "android")
                .header("X-Client-Package", packageName)
                .build();
        return chain.proceed(request);
    }
}
