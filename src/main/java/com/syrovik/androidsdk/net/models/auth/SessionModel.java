/*
 * Holds one immutable server session, the value AuthRepository reuses from preferences. It is
 * Serializable so the whole value can be written out and restored.
 */
package com.syrovik.androidsdk.net.models.auth;

import java.io.Serializable;

/**
 * A session with the REST server.
 */
public class SessionModel implements Serializable {
    private final boolean isTestingApplication;
    private final String token;
    private final long createdAtMillis;
    private final String sessionKey;

    public SessionModel(boolean isTestingApplication, String token, long createdAtMillis, String sessionKey) {
        this.isTestingApplication = isTestingApplication;
        this.token = token;
        this.createdAtMillis = createdAtMillis;
        this.sessionKey = sessionKey;
    }

    public boolean isTestingApplication() {
        return isTestingApplication;
    }

    public String getToken() {
        return token;
    }

    public long getCreatedAtMillis() {
        return createdAtMillis;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    @Override
    public String toString() {
        // toString leaves out token and sessionKey, so logging a session never prints them; only
        // the testing flag and creation time appear.
        return "SessionModel{isTestingApplication=" + isTestingApplication + ", createdAtMillis=" + createdAtMillis + "}";
    }
}
