package com.syrovik.androidsdk.net.models.videos;

/**
 * One transcribed word and the span of the playback (start and end, as the transcription gives
 * them) during which it is shown.
 */
public class SubtitleModel {
    private final String word;
    private final long start;
    private final long end;

    public SubtitleModel(String word, long start, long end) {
        this.word = word;
        this.start = start;
        this.end = end;
    }

    public String getWord() {
        return word;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
