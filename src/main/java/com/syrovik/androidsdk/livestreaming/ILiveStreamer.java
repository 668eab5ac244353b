package com.syrovik.androidsdk.livestreaming;

import android.view.Surface;

/**
 * Encoder that pushes frames from its input surface to an RTMP address.
 */
public interface ILiveStreamer {
    void configure(LiveStreamer.Config config);

    void prepare();

    Surface getInputSurface();

    void startStream(String rtmpUrl);

    void stopStream();

    void pauseStream();
}
