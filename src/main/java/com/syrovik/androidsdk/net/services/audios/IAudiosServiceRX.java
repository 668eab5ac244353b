package com.syrovik.androidsdk.net.services.audios;

import com.syrovik.androidsdk.net.models.audios.AudioWithUrlDataModel;

import io.reactivex.Single;

/**
 * Counterpart of IAudiosService whose results are parsed into models.
 */
public interface IAudiosServiceRX {
    Single<AudioWithUrlDataModel> get(String tokenOrKey);

    Single<String> getAudioUrl(String tokenOrKey);
}
