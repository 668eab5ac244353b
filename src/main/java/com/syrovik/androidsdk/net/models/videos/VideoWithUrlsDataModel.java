/*
 * Pairs a video record with a UrlsData block, both filled by Gson through fromJson; unlike
 * VideoWithUrlDataModel it does not extend BaseApiModel.
 */
package com.syrovik.androidsdk.net.models.videos;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.syrovik.androidsdk.net.models.audios.UrlsData;

public class VideoWithUrlsDataModel {
    /**
     * Filled from the JSON key stream, not video, so a response that uses video leaves this null.
     */
    @SerializedName("stream")
    private VideoModel video;

    @SerializedName("url_data")
    private UrlsData urlData;

    public static VideoWithUrlsDataModel fromJson(String json) {
        return new Gson().fromJson(json, VideoWithUrlsDataModel.class);
    }

    public VideoModel getVideo() {
        return video;
    }

    public void setVideo(VideoModel video) {
        this.video = video;
    }

    public UrlsData getUrlData() {
        return urlData;
    }

    public void setUrlData(UrlsData urlData) {
        this.urlData = urlData;
    }
}
