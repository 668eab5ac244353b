/*
 * Stores SDK values in one private SharedPreferences file, each under its own string key. Tokens
 * read back as an empty string when absent. The session is split across four keys and rebuilt only
 * when a non-empty token exists. The extra-args map is stored as one converted string, and the
 * uploading config as two primitive keys.
 */
package com.syrovik.androidsdk.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syrovik.androidsdk.db.impl.room.RoomConverters;
import com.syrovik.androidsdk.log.ZLog;
import com.syrovik.androidsdk.net.models.auth.SessionModel;
import com.syrovik.androidsdk.net.uploading.UploadingConfig;

import java.util.HashMap;

/**
 * An implementation based on the {@link SharedPreferences} which contains main SDK preference values
 */
public class Preferences implements IPreferences {
    /**
     * Every key below lives in this one file, so clear() wipes all of them together.
     */
    private static final String PREFS_NAME = "syrovik_prefs";

    private static final String KEY_APP_TOKEN           = "KEY_APP_TOKEN";

    /**
     * These four keys are always written or removed as a group by putSession; the token key alone
     * decides whether getSession returns a session.
     */
    private static final String KEY_SESSION_IS_TESTING  = "KEY_SESSION_IS_TESTING";
    private static final String KEY_SESSION_TOKEN       = "KEY_SESSION_TOKEN";
    private static final String KEY_SESSION_CREATED_AT  = "KEY_SESSION_CREATED_AT";
    private static final String KEY_SESSION_KEY         = "KEY_SESSION_KEY";

    private static final String KEY_CLIENT_AUTH_TOKEN   = "KEY_CLIENT_AUTH_TOKEN";
    private static final String KEY_SERVER_AUTH_TOKEN   = "KEY_SERVER_AUTH_TOKEN";

    private static final String KEY_EXTRA_ARGS          = "KEY_EXTRA_ARGS";

    private static final String KEY_UPLOADING_WIFI      = "KEY_UPLOADING_WIFI";
    private static final String KEY_UPLOADING_SYNC      = "KEY_UPLOADING_SYNC";

    /**
     * Default for absent string keys, so the token getters never hand back null.
     */
    private static final String EMPTY = "";
    private SharedPreferences prefs;

    public Preferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void putAppToken(String appToken) {
        // apply() updates the in-memory values at once, so a following get on this instance sees
        // the new token before the disk write finishes.
        prefs.edit().putString(KEY_APP_TOKEN, appToken).apply();
    }

    @Override
    public String getAppToken() {
        String value = prefs.getString(KEY_APP_TOKEN, EMPTY);
        return value != null ? value : EMPTY;
    }

    @Override
    public void putSession(SessionModel session) {
        if (session != null) {
            // Each field is committed by its own editor and apply() call rather than in one batch.
            prefs.edit().putBoolean(KEY_SESSION_IS_TESTING, session.isTestingApplication()).apply();
            prefs.edit().putString(KEY_SESSION_TOKEN, session.getToken()).apply();
            prefs.edit().putLong(KEY_SESSION_CREATED_AT, session.getCreatedAtMillis()).apply();
            prefs.edit().putString(KEY_SESSION_KEY, session.getSessionKey()).apply();
        } else {
            // A null session clears the stored one, so getSession then returns null.
            prefs.edit().remove(KEY_SESSION_IS_TESTING).apply();
            prefs.edit().remove(KEY_SESSION_TOKEN).apply();
            prefs.edit().remove(KEY_SESSION_CREATED_AT).apply();
            prefs.edit().remove(KEY_SESSION_KEY).apply();
        }
    }

    @Override
    public SessionModel getSession() {
        SessionModel session = null;
        // An empty or missing token means no session. For example, a stored session whose token is
        // "" reads back as null even if its other keys are set. Missing fields fall back to false,
        // 0 and "".
        if (!TextUtils.isEmpty(prefs.getString(KEY_SESSION_TOKEN, EMPTY))) {
            session = new SessionModel(
                prefs.getBoolean(KEY_SESSION_IS_TESTING, false),
                prefs.getString(KEY_SESSION_TOKEN, EMPTY),
                prefs.getLong(KEY_SESSION_CREATED_AT, 0),
                prefs.getString(KEY_SESSION_KEY, EMPTY));
        }
        ZLog.d("Current session:%s", session);
        return session;
    }

    @Override
    public void putClientAuthToken(String clientAuthToken) {
        prefs.edit().putString(KEY_CLIENT_AUTH_TOKEN, clientAuthToken).apply();
    }

    @Override
    public String getClientAuthToken() {
        String value = prefs.getString(KEY_CLIENT_AUTH_TOKEN, EMPTY);
        return value != null ? value : EMPTY;
    }

    @Override
    public void putServerAuthToken(String serverAuthToken) {
        prefs.edit().putString(KEY_SERVER_AUTH_TOKEN, serverAuthToken).apply();
    }

    @Override
    public String getServerAuthToken() {
        String value = prefs.getString(KEY_SERVER_AUTH_TOKEN, EMPTY);
        return value != null ? value : EMPTY;
    }

    @Override
    public void putExtraArgs(HashMap<String, String> extra) {
        // The map is flattened to one string by RoomConverters, and getExtraArgs reverses it with
        // stringToMap. When nothing is stored, stringToMap receives "".
        prefs.edit().putString(KEY_EXTRA_ARGS, RoomConverters.mapToString(extra)).apply();
    }

    @Override
    public HashMap<String, String> getExtraArgs() {
        return RoomConverters.stringToMap(prefs.getString(KEY_EXTRA_ARGS, EMPTY));
    }

    @Override
    public void putUploadingHandlerConfig(UploadingConfig config) {
        // config is dereferenced directly, so it must not be null.
        prefs.edit().putBoolean(KEY_UPLOADING_WIFI, config.getShouldUseWifiOnly()).apply();
        prefs.edit().putLong(KEY_UPLOADING_SYNC, config.getSyncInterval()).apply();
    }

    @Override
    public UploadingConfig getUploadingHandlerConfig() {
        // When nothing was stored, the rebuilt config has wifi-only false and a sync interval of
        // -1.
        return new UploadingConfig.Builder()
                .useWifiOnly(prefs.getBoolean(KEY_UPLOADING_WIFI, false))
                .syncInterval(prefs.getLong(KEY_UPLOADING_SYNC, -1)).build();
    }

    @Override
    public void clear() {
        prefs.edit().clear().apply();
    }
}
