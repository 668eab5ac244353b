package com.syrovik.androidsdk.widgets.soundgraph;

/**
 * One microphone level sample: when it was taken (ms since the recording began) and its amplitude.
 */
public class WaveSample {
    private final long time;
    private final int amplitude;

    public WaveSample(long time, int amplitude) {
        this.time = time;
        this.amplitude = amplitude;
    }

    public long getTime() {
        return time;
    }

    public int getAmplitude() {
        return amplitude;
    }
}
