/*
 * Stand-in for com.pedro.encoder.video.FormatVideoEncoder (rtmp-rtsp-stream-client-java encoder, not served).
 * The syrovik SDK only names SURFACE (encoder input taken from a Surface).
 */
package com.pedro.encoder.video;

public enum FormatVideoEncoder {
    SURFACE
}
