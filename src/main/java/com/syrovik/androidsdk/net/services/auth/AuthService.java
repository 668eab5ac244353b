/*
 * Opens a session by POSTing a form to the session URL built from the app token. The form carries
 * one device_info field holding a newly built DeviceInfo, serialized by the shared Gson. The Call
 * is returned, and the result goes to the caller's callback.
 */
package com.syrovik.androidsdk.net.services.auth;

import android.content.Context;

import com.google.gson.Gson;
import com.syrovik.androidsdk.net.ZUrlHelper;
import com.syrovik.androidsdk.net.models.DeviceInfo;
import com.syrovik.androidsdk.net.services.BaseService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Talks to the session endpoint over OkHttp.
 */
public class AuthService extends BaseService implements IAuthService {

    public AuthService(Context context, String appToken, OkHttpClient client, Gson gson) {
        super(context, appToken, client, gson);
    }

    @Override
    public Call createSession(Callback callback) {
        Request request = new Request.Builder()
                .url(ZUrlHelper.prepareSessionUrl(appToken).build())
                .post(new FormBody.Builder().add("device_info", gson.toJson(new DeviceInfo())).build())
                .build();
        return enqueue(request, callback);
    }
}
