package com.syrovik.androidsdk.net.models.common;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * State of a parted upload: ETags of the parts sent so far (by part number), the upload id, the
 * part URLs and the next part to send.
 */
public class UploadingMediaData implements Serializable {
    private final Map<String, String> etagsByPart;
    private final String uploadId;
    private final List<String> urls;
    private final int nextPart;

    public UploadingMediaData(Map<String, String> etagsByPart, String uploadId, List<String> urls, int nextPart) {
        this.etagsByPart = etagsByPart;
        this.uploadId = uploadId;
        this.urls = urls;
        this.nextPart = nextPart;
    }

    public Map<String, String> getEtagsByPart() {
        return etagsByPart;
    }

    public String getUploadId() {
        return uploadId;
    }

    public List<String> getUrls() {
        return urls;
    }

    public int getNextPart() {
        return nextPart;
    }
}
