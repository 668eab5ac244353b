/*
 * Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2, not used as a dependency; extension-ima is
 * not served). Only ZVideoView (syrovik SDK) uses it; this is a plain stand-in with the members it calls.
 * The IMA ads loader (ad service): a plain stand-in that keeps its ad tag and player and loads no ads.
 */
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdsLoader;

public final class ImaAdsLoader implements AdsLoader {

    private final Context context;
    private final Uri adTagUri;
    private Player player;

    public ImaAdsLoader(Context context, Uri adTagUri) {
        this.context = context;
        this.adTagUri = adTagUri;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void release() {
        player = null;
    }
}
