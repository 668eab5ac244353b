package com.milavia.jodi365;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;

import org.json.JSONObject;

/**
 * Product analytics through Amplitude. The callers initialise the client right after
 * AmplitudeSetup().
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void AmplitudeSetup() {
        // Events are tracked per session; a session ends after five minutes in the background.
        Amplitude.getInstance().setMinTimeBetweenSessionsMillis(5 * 60 * 1000);
        Amplitude.getInstance().trackSessionEvents(true);
    }

    public static void logEvent(String event) {
        Amplitude.getInstance().logEvent(event);
    }

    public static void logEvent(String event, JSONObject props) {
        Amplitude.getInstance().logEvent(event, props);
    }

    public static void setUserId(String userId) {
        Amplitude.getInstance().setUserId(userId);
    }

    public static void setUserProperty(String key, String value) {
        Amplitude.getInstance().identify(new Identify().set(key, value));
    }
}
