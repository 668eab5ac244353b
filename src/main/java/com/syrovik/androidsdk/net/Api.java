/*
 * Holds one implementation of each of the six callback-style service interfaces and hands them out
 * through accessor methods, so callers reach every endpoint group through a single object. The
 * instances are fixed at construction, and each accessor returns the same one on every call;
 * nothing here checks them for null.
 */
package com.syrovik.androidsdk.net;

import com.syrovik.androidsdk.net.services.analitics.IAnalyticsService;
import com.syrovik.androidsdk.net.services.audios.IAudiosService;
import com.syrovik.androidsdk.net.services.auth.IAuthService;
import com.syrovik.androidsdk.net.services.images.IImagesService;
import com.syrovik.androidsdk.net.services.streams.IStreamsService;
import com.syrovik.androidsdk.net.services.videos.IVideosService;

public class Api {
    private IAuthService authService;
    private IVideosService videosService;
    private IStreamsService streamsService;
    private IAnalyticsService analyticsService;
    private IAudiosService audiosService;
    private IImagesService imagesService;

    /**
     * Arguments are stored exactly as given, so a null passed here only shows up when the matching
     * accessor's result is used.
     */
    public Api(IAuthService authService, IVideosService videosService, IStreamsService streamsService,
    IAnalyticsService analyticsService, IAudiosService audiosService, IImagesService imagesService) {
        this.authService = authService;
        this.videosService = videosService;
        this.streamsService = streamsService;
        this.analyticsService = analyticsService;
        this.audiosService = audiosService;
        this.imagesService = imagesService;
    }

    public IAuthService auth() {
        return authService;
    }

    public IVideosService videos() {
        return videosService;
    }

    public IStreamsService streams() {
        return streamsService;
    }

    public IAudiosService audios() {
        return audiosService;
    }

    public IImagesService images() {
        return imagesService;
    }

    public IAnalyticsService analytics() {
        return analyticsService;
    }
}
