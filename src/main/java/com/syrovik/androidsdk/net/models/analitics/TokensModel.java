/*
 * Holds the identifiers an analytics event refers to: an application token, a video token and a
 * stream token. Each starts null and is set on its own, so an event can name any subset of them.
 */
package com.syrovik.androidsdk.net.models.analitics;

import com.google.gson.annotations.SerializedName;
import com.syrovik.androidsdk.net.models.BaseApiModel;

public class TokensModel extends BaseApiModel {
    /**
     * Tokens that are never set stay null, and with Gson's default settings their keys are left
     * out of the JSON entirely.
     */
    @SerializedName("application_token")
    private String applicationToken;
    @SerializedName("video_token")
    private String videoToken;
    @SerializedName("stream_token")
    private String streamToken;

    public String getApplicationToken() {
        return applicationToken;
    }

    public void setApplicationToken(String applicationToken) {
        this.applicationToken = applicationToken;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public String getStreamToken() {
        return streamToken;
    }

    public void setStreamToken(String streamToken) {
        this.streamToken = streamToken;
    }

    /**
     * Null tokens print as the text null inside the quotes, for example videoToken='null'.
     */
    @Override
    public String toString() {
        return "TokensModel{" +
                "applicationToken='" + applicationToken + '\'' +
                ", videoToken='" + videoToken + '\'' +
                ", streamToken='" + streamToken + '\'' +
                '}';
    }
}
