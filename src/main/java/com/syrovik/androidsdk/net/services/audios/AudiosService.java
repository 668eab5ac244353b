/*
 * Builds OkHttp requests for a single audio. get fetches its details through the base class's
 * enqueue using the app token the constructor hands to the base class, while getAudioUrl only
 * composes an address. The download address also receives auth tokens read from the ISyrovik
 * instance, which is the only state this class adds.
 */
package com.syrovik.androidsdk.net.services.audios;

import android.content.Context;

import com.google.gson.Gson;
import com.syrovik.androidsdk.ISyrovik;
import com.syrovik.androidsdk.net.ZUrlHelper;
import com.syrovik.androidsdk.net.services.BaseService;

import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Talks to the audio endpoints over OkHttp.
 */
public class AudiosService extends BaseService implements IAudiosService {
    private final ISyrovik syrovik;

    public AudiosService(Context context, String appToken, OkHttpClient client, Gson gson, ISyrovik syrovik) {
        super(context, appToken, client, gson);
        this.syrovik = syrovik;
    }

    @Override
    public Call get(String tokenOrKey, Callback callback) {
        Request request = new Request.Builder()
                .url(ZUrlHelper.prepareActionOnAudioUrl(appToken, tokenOrKey).build())
                .get()
                .build();
        return enqueue(request, callback);
    }

    @Override
    public Callable<String> getAudioUrl(String tokenOrKey) {
        // The URL is built only when the returned Callable runs, so the appended auth tokens are
        // read from syrovik at that moment, not when getAudioUrl is called.
        return () -> {
            HttpUrl.Builder urlBuilder = ZUrlHelper.prepareDownloadAudioUrl(appToken, tokenOrKey);
            ZUrlHelper.appendAuthTokens(urlBuilder, syrovik);
            return urlBuilder.build().toString();
        };
    }
}
