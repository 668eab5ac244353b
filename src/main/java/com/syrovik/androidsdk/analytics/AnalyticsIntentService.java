/*
 * Sends the queued analytics events to the server from the IntentService worker thread, each time
 * AnalyticsManager starts this service. onHandleIntent fetches the shared manager and restamps the
 * token on every queued event. postData then posts a snapshot of the queue and blocks until the
 * HTTP callback answers, so an intent finishes only after its request does. Only a successful
 * response removes the sent events; on failure they stay queued for a later run.
 */
package com.syrovik.androidsdk.analytics;

import android.app.IntentService;
import android.content.Intent;

import com.syrovik.androidsdk.Syrovik;
import com.syrovik.androidsdk.callbacks.IAnalyticsManager;
import com.syrovik.androidsdk.log.ZLog;
import com.syrovik.androidsdk.net.exceptions.ResponseException;
import com.syrovik.androidsdk.net.models.analitics.AnalyticsEventModel;
import com.syrovik.androidsdk.net.models.analitics.AnalyticsEventsListModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.internal.Util;

public class AnalyticsIntentService extends IntentService {

    private static final String TAG = "AnalyticsIntentService";
    private IAnalyticsManager analytics;
    private CountDownLatch latch;

    public AnalyticsIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        analytics = Syrovik.getInstance(getApplicationContext()).analyticsManager();
        // Every queued event is sent with the token Syrovik reports now, not the token stamped on
        // it when it was queued.
        resetToken(analytics.getEvents(), Syrovik.getInstance(getApplicationContext()).getAppToken());
        postData();
    }

    private void postData() {
        if (analytics.getEvents().getEventsList().isEmpty()) {
            return;
        }
        // A fresh latch on each call; each callback path counts it down once, which releases the
        // await below.
        latch = new CountDownLatch(1);
        final AnalyticsEventsListModel copy = new AnalyticsEventsListModel();
        // Snapshot of the queue: events added while the request is in flight are not in the copy,
        // so the removeAll below leaves them queued.
        copy.setEvents(new ArrayList<>(analytics.getEvents().getEventsList()));
        analytics.postEvents(copy, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                latch.countDown();
                ZLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    Util.closeQuietly(response);
                    // Sends a non-2xx response through the same failure path, so the latch is
                    // released and the events are kept.
                    onFailure(call, new ResponseException(response.code(), response.message()));
                } else {
                    // Removes the snapshot's events by equality from the live queue, which other
                    // threads may have grown meanwhile.
                    analytics.getEvents().getEventsList().removeAll(copy.getEventsList());
                    latch.countDown();
                    Util.closeQuietly(response);
                }
            }
        });

        try {
            // Blocks the worker thread until a callback fires; if interrupted it logs and returns,
            // and unsent events stay queued.
            latch.await();
        } catch (InterruptedException e) {
            ZLog.e(e.toString());
        }
    }

    private void resetToken(AnalyticsEventsListModel eventsListModel, String appToken) {
        for (AnalyticsEventModel event : eventsListModel.getEventsList()) {
            event.getTokensModel().setApplicationToken(appToken);
        }
    }
}
