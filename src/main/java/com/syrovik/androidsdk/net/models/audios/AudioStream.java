package com.syrovik.androidsdk.net.models.audios;

import com.syrovik.androidsdk.net.models.videos.StreamModel;

/**
 * The stream created together with a new media item (the server's video_stream).
 */
public class AudioStream extends StreamModel {
}
