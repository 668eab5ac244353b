package com.syrovik.androidsdk.net.models.analitics;

import com.google.gson.annotations.SerializedName;

/**
 * Which SDK screen an analytics event comes from.
 */
public enum EventEmbedType {
    @SerializedName("recorder")
    RECORDER,
    @SerializedName("player")
    PLAYER
}
