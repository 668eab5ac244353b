/*
 * Sends analytics by serialising the whole events list with Gson into one POST body to the
 * application's events address, returning the in-flight call.
 */
package com.syrovik.androidsdk.net.services.analitics;

import android.content.Context;

import com.google.gson.Gson;
import com.syrovik.androidsdk.net.ZUrlHelper;
import com.syrovik.androidsdk.net.models.analitics.AnalyticsEventsListModel;
import com.syrovik.androidsdk.net.services.BaseService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts queued analytics events as one JSON list.
 */
public class AnalyticsService extends BaseService implements IAnalyticsService {

    public AnalyticsService(Context context, String appToken, OkHttpClient client, Gson gson) {
        super(context, appToken, client, gson);
    }

    @Override
    public Call postEvents(AnalyticsEventsListModel eventsListModel, Callback callback) {
        // The whole list goes in one request, so a single failure reports for every event in it.
        // The JSON media type sets Content-Type to JSON with UTF-8.
        Request request = new Request.Builder()
                .url(ZUrlHelper.prepareAnalyticsUrl(appToken).build())
                .post(RequestBody.create(JSON, gson.toJson(eventsListModel)))
                .build();
        return enqueue(request, callback);
    }
}
