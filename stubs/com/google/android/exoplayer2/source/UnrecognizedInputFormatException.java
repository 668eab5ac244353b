/*
 * Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2, not used as a dependency; extension-ima is
 * not served). Only ZVideoView (syrovik SDK) uses it; this is a plain stand-in with the members it calls.
 * Cause of a playback error when no extractor reads the stream (ZVideoView then retries as HLS).
 */
package com.google.android.exoplayer2.source;

import java.io.IOException;

public class UnrecognizedInputFormatException extends IOException {
}
