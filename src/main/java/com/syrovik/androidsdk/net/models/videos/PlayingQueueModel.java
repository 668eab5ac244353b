package com.syrovik.androidsdk.net.models.videos;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * One item of the player's queue: where it plays from, its subtitles (null for local files),
 * whether it is a local file, and the data source it reads through.
 */
public class PlayingQueueModel {
    private final Uri uri;
    private final SubtitlesModel subtitlesModel;
    private final boolean isLocal;
    private final DataSource.Factory dataSourceFactory;

    public PlayingQueueModel(Uri uri, SubtitlesModel subtitlesModel, boolean isLocal, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.subtitlesModel = subtitlesModel;
        this.isLocal = isLocal;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return uri;
    }

    public SubtitlesModel getSubtitlesModel() {
        return subtitlesModel;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public DataSource.Factory getDataSourceFactory() {
        return dataSourceFactory;
    }
}
