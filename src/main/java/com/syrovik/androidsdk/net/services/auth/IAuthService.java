package com.syrovik.androidsdk.net.services.auth;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Opens a session with the REST server for the app token.
 */
public interface IAuthService {
    Call createSession(Callback callback);
}
