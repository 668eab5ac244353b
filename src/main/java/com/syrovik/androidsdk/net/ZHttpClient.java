/*
 * Builds OkHttp clients that add a request interceptor and header-level logging and use one-hour
 * connect, read and write timeouts. The queued variant reuses that configuration but limits
 * asynchronous calls to one at a time.
 */
package com.syrovik.androidsdk.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.syrovik.androidsdk.log.ZLog;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public class ZHttpClient extends OkHttpClient {
    /**
     * 3600 * 1000 milliseconds is one hour.
     */
    private static final long CONNECTION_TIMEOUT = 3600 * 1000;
    private static final long READ_TIMEOUT = 3600 * 1000;
    private static final long WRITE_TIMEOUT = 3600 * 1000;

    public static OkHttpClient getDefaultClient(Context context) {
        Builder builder = new Builder();
        builder.addInterceptor(new RequestInterceptor(context));
        builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS));
        builder.connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    public static OkHttpClient getQueuedClient(Context context) {
        Dispatcher dispatcher = new Dispatcher();
        // The dispatcher cap applies to calls queued with enqueue, so those run strictly one after
        // another; synchronous execute calls are not limited by it.
        dispatcher.setMaxRequests(1);
        return getDefaultClient(context).newBuilder().dispatcher(dispatcher).build();
    }

    @NonNull
    @Override
    public Call newCall(Request request) {
        // Logs the method and URL before delegating, so each call made through this client is
        // traced once at creation.
        ZLog.d(request.method() + ":" + request.url());
        return super.newCall(request);
    }
}
