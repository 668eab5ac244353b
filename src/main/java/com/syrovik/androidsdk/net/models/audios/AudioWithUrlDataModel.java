/*
 * Pairs an Audio, read from the "stream" key, with its "url_data" section from a single response.
 * fromJson parses the whole object with a default Gson: a null input returns null, and either part
 * is null when its key is absent.
 */
package com.syrovik.androidsdk.net.models.audios;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AudioWithUrlDataModel {

    public static AudioWithUrlDataModel fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, AudioWithUrlDataModel.class);
    }

    @SerializedName("stream")
    private Audio audio;

    @SerializedName("url_data")
    private UrlsData urlData;

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public UrlsData getUrlData() {
        return urlData;
    }

    public void setUrlData(UrlsData urlData) {
        this.urlData = urlData;
    }
}
