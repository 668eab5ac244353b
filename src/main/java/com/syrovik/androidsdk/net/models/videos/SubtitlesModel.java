package com.syrovik.androidsdk.net.models.videos;

import java.util.ArrayList;
import java.util.List;

/**
 * The subtitle words of one video in playback order; EMPTY when the video has no transcription.
 */
public class SubtitlesModel {
    public static final SubtitlesModel EMPTY = new SubtitlesModel();

    private List<SubtitleModel> itemModels = new ArrayList<>();

    public List<SubtitleModel> getItemModels() {
        return itemModels;
    }

    public void setItemModels(List<SubtitleModel> itemModels) {
        this.itemModels = itemModels;
    }
}
