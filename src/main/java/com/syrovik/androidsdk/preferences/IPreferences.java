/*
 * Declares paired put and get methods for the SDK's stored values: the app token, session, client
 * and server auth tokens, extra arguments and uploading config. clear() drops all of them at once.
 */
package com.syrovik.androidsdk.preferences;

import com.syrovik.androidsdk.net.models.auth.SessionModel;
import com.syrovik.androidsdk.net.uploading.UploadingConfig;

import java.util.HashMap;

/**
 * Contains main SDK preference values
 */
public interface IPreferences {
    void putAppToken(String appToken);
    String getAppToken();

    void putSession(SessionModel session);
    SessionModel getSession();

    void putClientAuthToken(String clientAuthToken);
    String getClientAuthToken();

    void putServerAuthToken(String serverAuthToken);
    String getServerAuthToken();

    void putExtraArgs(HashMap<String, String> extra);
    HashMap<String, String> getExtraArgs();

    void putUploadingHandlerConfig(UploadingConfig config);
    UploadingConfig getUploadingHandlerConfig();

    void clear();
}
