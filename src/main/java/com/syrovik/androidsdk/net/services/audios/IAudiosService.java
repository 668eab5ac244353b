package com.syrovik.androidsdk.net.services.audios;

import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * The audio endpoints: an audio's details with its URL data, and the address its file plays from.
 */
public interface IAudiosService {
    Call get(String tokenOrKey, Callback callback);

    Callable<String> getAudioUrl(String tokenOrKey);
}
