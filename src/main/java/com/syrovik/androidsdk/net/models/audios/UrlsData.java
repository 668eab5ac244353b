package com.syrovik.androidsdk.net.models.audios;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The upload addresses of a parted upload: one URL per part, in part order, and the upload id that
 * joins them.
 */
public class UrlsData implements Serializable {
    @SerializedName("url")
    private LinkedHashMap<String, String> url;

    @SerializedName("uploadId")
    private String uploadId;

    public Map<String, String> getUrl() {
        return url;
    }

    public String getUploadId() {
        return uploadId;
    }
}
