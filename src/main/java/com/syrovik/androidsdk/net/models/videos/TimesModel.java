package com.syrovik.androidsdk.net.models.videos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Start and end of a transcribed word, in milliseconds.
 */
public class TimesModel implements Serializable {
    @SerializedName("start")
    private long start;

    @SerializedName("end")
    private long end;

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
