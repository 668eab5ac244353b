/*
 * Reactive counterpart of the callback-style service holder, bundling ten service interfaces: six
 * Rx variants for auth, videos, streams, analytics, audio and images, plus four raw Rx variants
 * for videos, audio, streams and images. Each one is set once in the constructor and returned
 * unchanged by its accessor, so one ApiRx instance shares the same service objects with every
 * caller. No accessor creates, checks or replaces a service.
 */
package com.syrovik.androidsdk.net;

import com.syrovik.androidsdk.net.services.analitics.IAnalyticsServiceRx;
import com.syrovik.androidsdk.net.services.audios.IAudiosServiceRX;
import com.syrovik.androidsdk.net.services.audios.IAudiosServiceRawRx;
import com.syrovik.androidsdk.net.services.auth.IAuthServiceRx;
import com.syrovik.androidsdk.net.services.images.IImageServiceRx;
import com.syrovik.androidsdk.net.services.images.IImagesServiceRawRx;
import com.syrovik.androidsdk.net.services.streams.IStreamsServiceRawRx;
import com.syrovik.androidsdk.net.services.streams.IStreamsServiceRx;
import com.syrovik.androidsdk.net.services.videos.IVideosServiceRawRx;
import com.syrovik.androidsdk.net.services.videos.IVideosServiceRx;

public class ApiRx {
    private IAuthServiceRx authService;
    private IVideosServiceRx videosService;
    private IStreamsServiceRx streamsService;
    private IAnalyticsServiceRx analyticsService;
    private IAudiosServiceRX audiosService;
    private IImageServiceRx imageService;
    /**
     * The four raw variants are stored alongside the Rx services but kept separate, and each has
     * its own accessor ending in Raw.
     */
    private IVideosServiceRawRx videosServiceRaw;
    private IStreamsServiceRawRx streamsServiceRaw;
    private IAudiosServiceRawRx audiosServiceRAW;
    private IImagesServiceRawRx imagesServiceRaw;

    /**
     * Parameter order differs from field order: after the six main services come raw audio, raw
     * video, raw stream and raw image, in that order. The distinct interface types make a
     * misordered call fail to compile rather than wire the wrong service.
     */
    public ApiRx(IAuthServiceRx authService, IVideosServiceRx videosService, IStreamsServiceRx streamsService,
                 IAnalyticsServiceRx analyticsService, IAudiosServiceRX audiosService, IImageServiceRx imageService,
                 IAudiosServiceRawRx audiosServiceRAW,
                 IVideosServiceRawRx videosServiceRaw,
                 IStreamsServiceRawRx streamsServiceRaw,
                 IImagesServiceRawRx imagesServiceRaw) {

        this.authService = authService;
        this.videosService = videosService;
        this.streamsService = streamsService;
        this.analyticsService = analyticsService;
        this.audiosService = audiosService;
        this.imageService = imageService;
        this.videosServiceRaw = videosServiceRaw;
        this.streamsServiceRaw = streamsServiceRaw;
        this.audiosServiceRAW = audiosServiceRAW;
        this.imagesServiceRaw = imagesServiceRaw;
    }

    public IAuthServiceRx auth() {
        return authService;
    }

    public IVideosServiceRx videos() {
        return videosService;
    }

    public IStreamsServiceRx streams() {
        return streamsService;
    }

    public IAudiosServiceRX audios() {
        return audiosService;
    }

    public IImageServiceRx images() {
        return imageService;
    }

    public IAnalyticsServiceRx analytics() {
        return analyticsService;
    }

    public IVideosServiceRawRx videosRaw() {
        return videosServiceRaw;
    }

    public IAudiosServiceRawRx audiosRaw() {
        return audiosServiceRAW;
    }

    public IStreamsServiceRawRx streamsRaw() {
        return streamsServiceRaw;
    }

    public IImagesServiceRawRx imagesRaw() {
        return imagesServiceRaw;
    }
}
