package com.syrovik.androidsdk.recorder;

/**
 * How loud the microphone picks up sound while recording.
 */
public enum MicSoundLevel {
    GOOD,
    MODERATE,
    BAD
}
