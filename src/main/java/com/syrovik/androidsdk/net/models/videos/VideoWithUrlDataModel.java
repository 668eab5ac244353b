/*
 * Wraps a response that pairs one video record with stream and URL details: fromJson hands the
 * whole text to Gson, which fills the nested VideoModel, AudioStream and UrlData from the keys
 * video, video_stream and url_data. Absent keys leave the matching field null.
 */
package com.syrovik.androidsdk.net.models.videos;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.syrovik.androidsdk.net.models.BaseApiModel;
import com.syrovik.androidsdk.net.models.audios.AudioStream;
import com.syrovik.androidsdk.net.models.audios.UrlData;

public class VideoWithUrlDataModel extends BaseApiModel {
    @SerializedName("video")
    private VideoModel video;

    /**
     * The video_stream key is read into the AudioStream type, whose fields decide what is kept.
     */
    @SerializedName("video_stream")
    private AudioStream stream;

    @SerializedName("url_data")
    private UrlData urlData;

    public static VideoWithUrlDataModel fromJson(String json) {
        return new Gson().fromJson(json, VideoWithUrlDataModel.class);
    }

    public VideoModel getVideo() {
        return video;
    }

    public void setVideo(VideoModel video) {
        this.video = video;
    }

    public AudioStream getStream() {
        return stream;
    }

    public void setStream(AudioStream audioStream) {
        this.stream = audioStream;
    }

    public UrlData getUrlData() {
        return urlData;
    }

    public void setUrlData(UrlData urlData) {
        this.urlData = urlData;
    }
}
