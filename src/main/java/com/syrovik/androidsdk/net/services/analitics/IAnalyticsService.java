/*
 * Declares the asynchronous call that sends a batch of analytics events and reports its outcome to
 * an OkHttp callback.
 */
package com.syrovik.androidsdk.net.services.analitics;

import com.syrovik.androidsdk.net.models.analitics.AnalyticsEventsListModel;

import okhttp3.Call;
import okhttp3.Callback;

public interface IAnalyticsService {
    Call postEvents(AnalyticsEventsListModel eventsListModel, Callback callback);
}
