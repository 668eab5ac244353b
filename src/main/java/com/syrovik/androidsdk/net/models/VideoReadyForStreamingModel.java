package com.syrovik.androidsdk.net.models;

import com.syrovik.androidsdk.net.models.videos.StreamModel;
import com.syrovik.androidsdk.net.models.videos.VideoModel;

/**
 * A video created for live streaming together with the stream that receives it.
 */
public class VideoReadyForStreamingModel {
    private final VideoModel videoModel;
    private final StreamModel streamModel;

    public VideoReadyForStreamingModel(VideoModel videoModel, StreamModel streamModel) {
        this.videoModel = videoModel;
        this.streamModel = streamModel;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public StreamModel getStreamModel() {
        return streamModel;
    }
}
