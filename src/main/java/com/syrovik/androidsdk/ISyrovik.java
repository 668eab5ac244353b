package com.syrovik.androidsdk;

import com.syrovik.androidsdk.callbacks.IAnalyticsManager;

/**
 * What the SDK's services need from the facade: analytics and the auth tokens added to media
 * addresses.
 */
public interface ISyrovik {
    IAnalyticsManager analyticsManager();

    String getClientAuthToken();

    String getServerAuthToken();
}
