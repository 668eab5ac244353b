package com.syrovik.androidsdk.net.models.common;

import com.syrovik.androidsdk.net.models.videos.VideoModel;

/**
 * A video being uploaded, with the bytes sent so far and where the parted upload stands.
 */
public class MediaRequest {
    private final VideoModel video;
    private final long progress;
    private final UploadingMediaData uploadingMediaData;

    public MediaRequest(VideoModel video, long progress, UploadingMediaData uploadingMediaData) {
        this.video = video;
        this.progress = progress;
        this.uploadingMediaData = uploadingMediaData;
    }

    public VideoModel getVideo() {
        return video;
    }

    public long getProgress() {
        return progress;
    }

    public UploadingMediaData getUploadingMediaData() {
        return uploadingMediaData;
    }
}
