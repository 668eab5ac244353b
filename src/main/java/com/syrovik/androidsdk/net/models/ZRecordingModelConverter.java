package com.syrovik.androidsdk.net.models;

import com.google.gson.Gson;
import com.syrovik.androidsdk.net.models.videos.VideoModel;

/**
 * Writes a video model as the JSON body of an update.
 */
public class ZRecordingModelConverter {
    private static final Gson GSON = new Gson();

    public static String toJson(VideoModel video) {
        return GSON.toJson(video);
    }
}
