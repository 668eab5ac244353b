/*
 * Supplies the server session, reading the one kept in preferences first and asking the auth
 * service for a new one only when none is stored; a fresh session is written back so later calls
 * reuse it.
 */
package com.syrovik.androidsdk.net;

import com.google.gson.Gson;
import com.syrovik.androidsdk.net.callbacks.SingleRequestCallback;
import com.syrovik.androidsdk.net.models.auth.SessionModel;
import com.syrovik.androidsdk.net.services.auth.IAuthService;
import com.syrovik.androidsdk.preferences.IPreferences;

import io.reactivex.Single;

/**
 * The session with the REST server: the stored one, or a new one opened and stored on first use.
 */
public class AuthRepository {
    private final IAuthService authService;
    private final IPreferences preferences;
    private final Gson gson;

    public AuthRepository(IAuthService authService, IPreferences preferences, Gson gson) {
        this.authService = authService;
        this.preferences = preferences;
        this.gson = gson;
    }

    public Single<SessionModel> getSession() {
        // defer runs the stored lookup at each subscription rather than once when getSession is
        // called, so a session stored after this Single was built is still found.
        return Single.defer(() -> {
            SessionModel stored = preferences.getSession();
            if (stored != null) {
                return Single.just(stored);
            }
            // The callback parses the response into a SessionModel, or ends the Single with an
            // error on a failed call or non-2xx status; doOnSuccess stores the session before
            // subscribers receive it.
            return Single.<SessionModel>create(emitter -> authService.createSession(
                    new SingleRequestCallback<SessionModel>(emitter, gson, SessionModel.class)))
                    .doOnSuccess(preferences::putSession);
        });
    }
}
