package com.syrovik.androidsdk.net.uploading;

/**
 * Settings of the uploader: whether to upload only over Wi-Fi, how often to retry queued
 * recordings, whether uploading is off, and what to do when the connection is lost mid-upload
 * (551 continue when it returns, 552 upload again when it returns, 554 cancel).
 */
public class UploadingConfig {
    public static final int LOST_CONNECTION_CONTINUE = 551;
    public static final int LOST_CONNECTION_REUPLOAD = 552;
    public static final int LOST_CONNECTION_CANCEL = 554;

    private boolean shouldUseWifiOnly;
    private long syncInterval = -1;
    private boolean shouldTurnOffUploader;
    private int lostConnectionAction = LOST_CONNECTION_CONTINUE;

    private UploadingConfig() {
    }

    public boolean getShouldUseWifiOnly() {
        return shouldUseWifiOnly;
    }

    public long getSyncInterval() {
        return syncInterval;
    }

    public boolean getShouldTurnOffUploader() {
        return shouldTurnOffUploader;
    }

    public int getLostConnectionAction() {
        return lostConnectionAction;
    }

    public static class Builder {
        private final UploadingConfig config = new UploadingConfig();

        public Builder useWifiOnly(boolean useWifiOnly) {
            config.shouldUseWifiOnly = useWifiOnly;
            return this;
        }

        public Builder syncInterval(long syncInterval) {
            config.syncInterval = syncInterval;
            return this;
        }

        public UploadingConfig build() {
            return config;
        }
    }
}
