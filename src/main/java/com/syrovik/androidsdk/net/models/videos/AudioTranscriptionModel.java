package com.syrovik.androidsdk.net.models.videos;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Words recognised in a stream's audio, each with its time span.
 */
public class AudioTranscriptionModel implements Serializable {
    @SerializedName("words")
    private List<String> words;

    @SerializedName("times")
    private List<TimesModel> times;

    public List<String> getWords() {
        return words;
    }

    public List<TimesModel> getTimes() {
        return times;
    }
}
