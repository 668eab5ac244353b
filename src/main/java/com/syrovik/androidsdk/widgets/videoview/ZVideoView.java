/*
 * Plays a queue of videos in an ExoPlayer inside a FrameLayout, with word-by-word subtitles,
 * optional IMA ads and optional disk caching. The host calls setActivity, then loadConfigs to
 * build the player, then initViews to bind the views, then sets URIs or tokens and calls
 * prepareQueueAndStartPlaying. Local URIs go straight into the queue. Tokens are first resolved on
 * an io thread into playback URLs paired with subtitle lists. startPlaying drains the shared
 * playingQueue one item per call, and the player listener calls it again when an item ends or
 * re-queues the item on a format error. onPause and onDetachedFromWindow release the cache,
 * subscription, ads loader and player.
 */
package com.syrovik.androidsdk.widgets.videoview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheUtil;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.Syrovik;
import com.syrovik.androidsdk.callbacks.IAnalyticsManager;
import com.syrovik.androidsdk.callbacks.IPlayerCallback;
import com.syrovik.androidsdk.log.ZLog;
import com.syrovik.androidsdk.net.ZUrlHelper;
import com.syrovik.androidsdk.net.models.videos.PlayingQueueModel;
import com.syrovik.androidsdk.net.models.videos.SubtitleModel;
import com.syrovik.androidsdk.net.models.videos.SubtitlesModel;
import com.syrovik.androidsdk.net.models.videos.TimesModel;
import com.syrovik.androidsdk.net.models.videos.VideoModel;
import com.syrovik.androidsdk.player.PlayerConfig;
import com.syrovik.androidsdk.widgets.PlayerHolderView;
import com.syrovik.androidsdk.widgets.SubtitleView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;

public class ZVideoView extends FrameLayout {

    /**
     * Built lazily by getCache. releaseCache (from onPause) releases it and sets it to null, so
     * the next getCache call builds a new one on the same root.
     */
    private SimpleCache cache;
    protected Syrovik syrovik;
    private PlayerConfig playerConfig;
    private SimpleExoPlayer player;
    private PlayerHolderView playerView;
    private SubtitleView subtitleView;
    private ProgressBar pbProgress;
    private ImaAdsLoader adsLoader;
    protected IAnalyticsManager analyticsManager;
    /**
     * startPlaying takes items from the head. The token pipeline replaces the whole deque, and the
     * error handler pushes the failed item back onto the head.
     */
    private Deque<PlayingQueueModel> playingQueue = new LinkedList<>();
    /**
     * The item most recently taken by startPlaying; it becomes null once the queue is empty.
     */
    private PlayingQueueModel currentlyPlaying;
    /**
     * Decides in startPlaying whether the next item is built as HLS or as a progressive source.
     */
    private boolean useHls;
    private Activity activity;
    /**
     * Subscription to the token-resolving pipeline, kept so onDetachedFromWindow can dispose it.
     */
    private Disposable queueDisposable;

    /**
     * Inflates the layout into this view and takes the Syrovik singleton. No player exists yet, so
     * loadConfigs must run before initViews or startPlaying.
     */
    public ZVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_video_player, this);

        this.syrovik = Syrovik.getInstance(getContext());
    }

    /**
     * Read only in initViews, which passes it to the holder view, so it must be set before
     * initViews.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ZVideoView(Context context) {
        this(context, null);
    }

    public ZVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
    }

    /**
     * Replaces any config passed to setPlayerConfig with the one from the Syrovik instance, and
     * builds a new player each time it is called.
     */
    public void loadConfigs() {
        this.playerConfig = syrovik.getPlayerConfig();
        this.analyticsManager = syrovik.analyticsManager();
        // The adaptive factory lets the selector switch video tracks as bandwidth changes.
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(trackSelectionFactory);
        // Releases the previous player and ads loader so a repeated call does not leave them
        // running. Nulling adsLoader keeps startPlaying from using a loader tied to the released
        // player until initViews creates a new one.
        if (player != null) {
            player.release();
        }
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
        }
        player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onSeekStarted(EventTime eventTime) {
                // Each seek is counted by analytics and reported with the event's playback
                // position in milliseconds.
                analyticsManager.addPlayerSeekEvent();
                if (getCallback() != null) {
                    getCallback().seek(eventTime.eventPlaybackPositionMs);
                }
            }

            @Override
            public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
                // Resets useHls before taking the next item, so the next item starts as
                // progressive. If the queue is empty, startPlaying does nothing. Callbacks get
                // paused and then ended for every finished item.
                if (playbackState == Player.STATE_ENDED) {
                    analyticsManager.addPlayerEndEvent();
                    useHls = false;
                    startPlaying();

                    if (getCallback() != null) {
                        getCallback().paused();
                        getCallback().ended();
                    }
                } else if (playbackState == Player.STATE_READY && playWhenReady) {
                    analyticsManager.addPlayerStartEvent();

                    if (getCallback() != null) {
                        getCallback().playing();
                    }
                } else if (!playWhenReady) {
                    analyticsManager.addPlayerPauseEvent();

                    if (getCallback() != null) {
                        getCallback().paused();
                    }
                }
            }

            @Override
            public void onPlayerError(EventTime eventTime, ExoPlaybackException error) {
                // useHls stays set until the item ends, so the retried item is built as HLS and
                // later items go back to progressive.
                if (error.getCause() instanceof UnrecognizedInputFormatException) {
                    // Not a progressive stream: retry the same item as HLS
                    useHls = true;
                    // Putting the same item back at the head makes the startPlaying call below
                    // take it again, now built as HLS.
                    playingQueue.addFirst(currentlyPlaying);
                    startPlaying();
                } else {
                    // Other errors are only reported; the queue does not advance, so playback
                    // stops on this item.
                    if (getCallback() != null) {
                        getCallback().error(error);
                    }
                }
            }
        });
        // Playback starts as soon as a source is prepared, without a separate play call.
        player.setPlayWhenReady(true);
        player.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {

            }

            @Override
            public void onRenderedFirstFrame() {
                // startPlaying shows the progress bar for each new item, and it stays up until
                // that item's first frame is drawn.
                showProgress(false);
            }
        });
    }

    /**
     * Needs loadConfigs first, because it uses player, playerConfig and analyticsManager. The
     * holder and the subtitle view share the one player. An ads loader is created only when the
     * config has ads, and startPlaying checks for it when building each source.
     */
    public void initViews() {
        playerView = findViewById(R.id.player_holder_view);
        playerView.setActivity(activity);
        playerView.setPlayer(player);
        if (playerConfig.hasAds()) {
            adsLoader = new ImaAdsLoader(getContext(), playerConfig.getAdsUri());
            adsLoader.setPlayer(player);
        }

        subtitleView = findViewById(R.id.subtitle_view);
        subtitleView.setPlayer(player);
        pbProgress = findViewById(R.id.pb_progress);
        if (playerConfig.isMuted()) {
            // switchMute toggles the mute state, so this relies on the holder starting unmuted and
            // runs once per initViews call.
            playerView.switchMute();
        }
        analyticsManager.addEmbeddingPlayerLoadedEvent();
    }

    /**
     * Two possible sources for the queue; prepareQueueAndStartPlaying uses videoUris when both are
     * set.
     */
    private List<String> videoTokens;
    private List<Uri> videoUris;

    /**
     * Fills the queue from videoUris or videoTokens and starts the first item. If neither list is
     * set, nothing happens.
     */
    public void prepareQueueAndStartPlaying() {
        // Local URIs are added to whatever is already queued, read through a file data source and
        // given no subtitles, and playback starts at once.
        if (videoUris != null) {
            for (Uri uri : videoUris) {
                playingQueue.add(new PlayingQueueModel(uri, null, true, new FileDataSourceFactory()));
            }
            startPlaying();
        } else if (videoTokens != null) {
            showProgress(true);
            // Zip pairs the two streams by position. Both keep token order, so tokens [a, b] yield
            // (urlA, subtitlesA) and then (urlB, subtitlesB). The session is fetched once before
            // any URL is built.
            queueDisposable = Observable.zip(syrovik.getAuthRepository().getSession().toObservable().flatMap(model ->
                            Observable.fromIterable(videoTokens).map(token -> {
                                // The URL carries the app token, the video token and the config's
                                // extra arguments, and the session's auth tokens are then
                                // appended.
                                HttpUrl.Builder httpUrl = ZUrlHelper.preparePlaybackUrl(syrovik.getAppToken(), token, playerConfig.getExtraArgs());
                                ZUrlHelper.appendAuthTokens(httpUrl, syrovik);
                                return Uri.parse(httpUrl.build().toString());
                            })), Observable.fromIterable(videoTokens).concatMap(token -> syrovik.apiRx().videos().get(token).toObservable())
                            .flatMap(model -> {
                                if (model != null && model instanceof VideoModel) {
                                    VideoModel videoModel = (VideoModel) model;
                                    // Subtitles are built only when the original stream has
                                    // transcription words; every other case, including a model
                                    // that is not a VideoModel, gets SubtitlesModel.EMPTY.
                                    if (videoModel.getOriginalStream() != null && videoModel.getOriginalStream().getAudioTranscription() != null && videoModel.getOriginalStream().getAudioTranscription().getWords() != null) {
                                        List<String> words = videoModel.getOriginalStream().getAudioTranscription().getWords();
                                        List<TimesModel> times = videoModel.getOriginalStream().getAudioTranscription().getTimes();
                                        // Words and times are paired by index, and pairing stops
                                        // at the shorter list. Any word containing a period gets a
                                        // null word and is dropped by the filter, so words [hello,
                                        // world.] keep only hello with its start and end.
                                        return Observable.zip(Observable.fromIterable(words), Observable.fromIterable(times), (s, timeModel) -> {
                                            if (s.contains(".")) {
                                                return new SubtitleModel(null, timeModel.getStart(), timeModel.getEnd());
                                            }
                                            return new SubtitleModel(s, timeModel.getStart(), timeModel.getEnd());
                                        }).filter(subtitleModel -> subtitleModel.getWord() != null).toList().map(list -> {
                                            SubtitlesModel subtitlesModel = new SubtitlesModel();
                                            subtitlesModel.setItemModels(list);
                                            return subtitlesModel;
                                        }).toObservable();
                                    }
                                }
                                return Observable.just(SubtitlesModel.EMPTY);
                            }),
                    (uri, subtitlesModel) -> {
                        DataSource.Factory dataSourceFactory;
                        // Preloading also needs the cache wrapper, so the factory stored with each
                        // item reads through the cache when either option is on.
                        if (playerConfig.isCachingEnabled() || playerConfig.getShouldPreload()) {
                            dataSourceFactory = new CacheDataSourceFactory(getCache(), new DefaultHttpDataSourceFactory("Syrovik"));
                        } else {
                            dataSourceFactory = new DefaultHttpDataSourceFactory("Syrovik");
                        }
                        return new PlayingQueueModel(uri, subtitlesModel, false, dataSourceFactory);
                    }).toList()
                    .map(LinkedList::new)
                    .map(list -> {
                        // This runs on the io thread, before observeOn, and replaces the whole
                        // queue, dropping anything queued earlier.
                        playingQueue = list;

                        // Caches the first 2000 × 1024 = 2,048,000 bytes of each item, one after
                        // another, blocking this io thread until each finishes. A failure here
                        // goes to the error handler and nothing starts playing.
                        if (playerConfig.getShouldPreload()) {
                            for (PlayingQueueModel model : playingQueue) {
                                CacheUtil.cache(new DataSpec(model.getUri(), 0L, 2000 * 1024, null, 0),
                                        getCache(),
                                        null,
                                        new CacheDataSource(getCache(), new DefaultHttpDataSource(Util.getUserAgent(getContext(), getContext().getString(R.string.app_name)))),
                                        new byte[CacheUtil.DEFAULT_BUFFER_SIZE_BYTES],
                                        null,
                                        1,
                                        null,
                                        new AtomicBoolean(),
                                        false);
                            }
                        }
                        return list;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(playingQueueModels -> {
                        // Runs on the main thread, where the player and views may be touched, and
                        // starts the first resolved item.
                        startPlaying();
                    }, throwable -> {
                        // Any failure in the session, video lookups or preloading ends here. It is
                        // logged, passed to the callback, shown in a dialog, and the progress bar
                        // is hidden because no frame will arrive.
                        ZLog.e(throwable);
                        if (getCallback() != null) {
                            getCallback().error(throwable);
                        }

                        new AlertDialog.Builder(getContext())
                                .setMessage(R.string.player_error)
                                .setPositiveButton(android.R.string.ok, (dialog, i) -> dialog.dismiss())
                                .show();
                        showProgress(false);
                    });
        }
    }

    /**
     * pbProgress exists only after initViews, so this must not run before it.
     */
    private void showProgress(boolean show) {
        pbProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes the next item and does nothing when the queue is empty. HLS items are never wrapped
     * for ads. Progressive items are wrapped in an AdsMediaSource only when an ads loader exists.
     * Every source is built from a fresh DefaultDataSourceFactory, and prepare replaces whatever
     * the player was playing.
     */
    public void startPlaying() {
        currentlyPlaying = playingQueue.poll();
        if (currentlyPlaying != null) {
            showProgress(true);
            // Subtitles are switched before prepare so the subtitle view follows the new item from
            // its start.
            subtitleView.setSubSource(currentlyPlaying.getSubtitlesModel());
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), getContext().getString(R.string.app_name)));
            BaseMediaSource videoSource;
            if (adsLoader != null) {
                if (useHls) {
                    DefaultHlsDataSourceFactory factory = new DefaultHlsDataSourceFactory(dataSourceFactory);
                    videoSource = new HlsMediaSource.Factory(factory).createMediaSource(currentlyPlaying.getUri());
                } else {
                    ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                    videoSource = new AdsMediaSource(factory.createMediaSource(currentlyPlaying.getUri()), dataSourceFactory, adsLoader, playerView.getPlayerSurfaceView());
                }
            } else {
                if (useHls) {
                    DefaultHlsDataSourceFactory factory = new DefaultHlsDataSourceFactory(dataSourceFactory);
                    videoSource = new HlsMediaSource.Factory(factory).createMediaSource(currentlyPlaying.getUri());
                } else {
                    ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                    videoSource = factory.createMediaSource(currentlyPlaying.getUri());
                }
            }

            player.prepare(videoSource);
            player.setPlayWhenReady(true);
            if (getCallback() != null) {
                // Called right after prepare, before any frame is rendered.
                getCallback().readyToPlay();
            }
        }
    }

    public IPlayerCallback getCallback() {
        // playerConfig must be set. The callback itself may be null, and every caller here checks
        // for that.
        return playerConfig.getCallback();
    }

    /**
     * Cache size is capped by the config's maximum, and the least recently used entries are
     * evicted first. The first call creates the instance and later calls reuse it until
     * releaseCache.
     */
    private SimpleCache getCache() {
        if (cache == null) {
            ExoDatabaseProvider databaseProvider = new ExoDatabaseProvider(getContext());
            LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(playerConfig.getCacheConfig().getMaxCacheSize());
            cache = new SimpleCache(playerConfig.getCacheConfig().getCacheRoot(), evictor, databaseProvider);
        }

        return cache;
    }

    public void onResume() {
        // Forwarded to the holder view; the player is not touched here.
        playerView.onResume();
    }

    public void onPause() {
        playerView.onPause();
        // The cache is released on every pause. A later getCache call builds a new instance.
        releaseCache();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pipeline is disposed first, so its main-thread callbacks cannot reach a released
        // player. The ads loader is released before the player it was attached to.
        super.onDetachedFromWindow();
        if (queueDisposable != null) {
            queueDisposable.dispose();
        }
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
        }
        if (player != null) {
            player.release();
        }
    }

    private void releaseCache() {
        // The null check makes repeated pauses harmless, and nulling the field lets getCache
        // rebuild.
        if (cache != null) {
            cache.release();
            cache = null;
        }
    }

    public List<String> getVideoTokens() {
        return videoTokens;
    }

    /**
     * Must be set before prepareQueueAndStartPlaying, and it is ignored there if videoUris is also
     * set.
     */
    public void setVideoTokens(List<String> videoTokens) {
        this.videoTokens = videoTokens;
    }

    public List<Uri> getVideoUris() {
        return videoUris;
    }

    /**
     * Takes precedence over tokens in prepareQueueAndStartPlaying, which adds each URI to the
     * queue for local file playback.
     */
    public void setVideoUris(List<Uri> videoUris) {
        this.videoUris = videoUris;
    }
}
