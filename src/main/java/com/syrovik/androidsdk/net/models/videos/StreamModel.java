package com.syrovik.androidsdk.net.models.videos;

import com.google.gson.annotations.SerializedName;
import com.syrovik.androidsdk.net.models.BaseApiModel;

/**
 * One stream (rendition) of a video: its token, state, media URLs and, when the server made one,
 * the transcription of its audio.
 */
public class StreamModel extends BaseApiModel {
    @SerializedName("token")
    private String token;

    @SerializedName("key")
    private String key;

    @SerializedName("state")
    private String state;

    @SerializedName("embed_image_url")
    private String embedImageUrl;

    @SerializedName("embed_video_url")
    private String embedVideoUrl;

    @SerializedName("audio_transcription")
    private AudioTranscriptionModel audioTranscription;

    public String getToken() {
        return token;
    }

    public String getKey() {
        return key;
    }

    public String getState() {
        return state;
    }

    public String getEmbedImageUrl() {
        return embedImageUrl;
    }

    public String getEmbedVideoUrl() {
        return embedVideoUrl;
    }

    public AudioTranscriptionModel getAudioTranscription() {
        return audioTranscription;
    }
}
