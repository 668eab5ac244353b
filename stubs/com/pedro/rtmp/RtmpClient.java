/*
 * Stand-in for the com.pedro RTMP client (rtmp-rtsp-stream-client-java, not served). A plain stand-in: it
 * checks the address, keeps the connection state and sends nothing (no RTMP ingest host can be reached here).
 */
package com.pedro.rtmp;

public class RtmpClient {

    public interface ConnectChecker {
        void onConnectionFailed(String reason);
    }

    private final ConnectChecker connectChecker;
    private String url;
    private boolean streaming;

    public RtmpClient(ConnectChecker connectChecker) {
        this.connectChecker = connectChecker;
    }

    public void setVideoResolution(int width, int height) {
    }

    public void setAudioInfo(int sampleRate, int bitrate) {
    }

    public void connect(String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            streaming = false;
            connectChecker.onConnectionFailed("Endpoint malformed, should be: rtmp://ip:port/appname/streamname");
            return;
        }
        this.url = url;
        streaming = true;
    }

    public void disconnect() {
        streaming = false;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public String getUrl() {
        return url;
    }
}
