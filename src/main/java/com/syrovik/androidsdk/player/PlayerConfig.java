package com.syrovik.androidsdk.player;

import android.content.Context;
import android.net.Uri;

import com.syrovik.androidsdk.BaseConfig;
import com.syrovik.androidsdk.CacheConfig;
import com.syrovik.androidsdk.callbacks.IPlayerCallback;
import com.syrovik.androidsdk.ui.theming.PlayerStyle;

import java.util.HashMap;

/**
 * A class for setting up player configs
 */
public class PlayerConfig extends BaseConfig {
    private boolean shouldShowSubtitles;
    private boolean isMuted;
    /**
     * The style starts as a default-built PlayerStyle, so getStyle() is non-null unless null is
     * set through setStyle or the builder.
     */
    private PlayerStyle style = new PlayerStyle.Builder().build();
    private IPlayerCallback callback;
    private boolean isCachingEnabled;
    private boolean shouldPreload;
    private Uri adsUri;

    /**
     * Private, so instances come only from Builder(Context) or getDefault.
     */
    private PlayerConfig(Context context) {
        super(context);
    }

    /**
     * @param context context passed to the underlying config
     * @return a default instance of the config
     */
    public static PlayerConfig getDefault(Context context) {
        // The defaults leave every flag false, the callback and adsUri null, and the style at its
        // default.
        return new Builder(context).build();
    }

    public boolean getShouldPreload() {
        return shouldPreload;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    public boolean getShouldShowSubtitles() {
        return shouldShowSubtitles;
    }

    public PlayerStyle getStyle() {
        return style;
    }

    public void setStyle(PlayerStyle style) {
        this.style = style;
    }

    public IPlayerCallback getCallback() {
        return callback;
    }

    public void setCallback(IPlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Ads are on exactly when adsUri is non-null; setting it to null turns them off.
     */
    public boolean hasAds() {
        return adsUri != null;
    }

    public Uri getAdsUri() {
        return adsUri;
    }

    public void setAdsUri(Uri adsUri) {
        this.adsUri = adsUri;
    }

    public boolean isCachingEnabled() {
        return isCachingEnabled;
    }

    /**
     * Sets if the subtitles are shown on the player
     * @param shouldShowSubtitles flag for showing subtitles
     */
    public void setShouldShowSubtitles(boolean shouldShowSubtitles) {
        this.shouldShowSubtitles = shouldShowSubtitles;
    }

    /**
     * A builder class for setting up player configs
     */
    public static class Builder {
        /**
         * The builder writes straight into this config, so build() hands back the very object it
         * edited, with no copy.
         */
        PlayerConfig playerConfig;

        /**
         * Edits the given config in place, so changes show on every holder of that instance.
         */
        public Builder(PlayerConfig playerConfig) {
            this.playerConfig = playerConfig;
        }

        /**
         * @param context context passed to the underlying config
         */
        public Builder(Context context) {
            playerConfig = new PlayerConfig(context);
        }

        /**
         * Sets if the subtitles are shown on the player
         * @param showSubtitles flag for showing subtitles
         */
        public Builder showSubtitles(boolean showSubtitles) {
            playerConfig.shouldShowSubtitles = showSubtitles;
            return this;
        }

        /**
         * Sets if the player will be muted by default
         * @param isMuted flag for muting the player
         */
        public Builder isMuted(boolean isMuted) {
            playerConfig.isMuted = isMuted;
            return this;
        }

        /**
         * Sets the player's style
         */
        public Builder style(PlayerStyle style) {
            playerConfig.style = style;
            return this;
        }

        /**
         * Extra arguments, which can be provided with Syrovik API
         * @param extraArgs {@link HashMap} containing keys and values of extra arguments
         */
        public Builder extraArgs(HashMap<String, String> extraArgs) {
            // Stores the caller's map reference, so later changes to that map appear in this
            // config.
            playerConfig.extraArgs = extraArgs;
            return this;
        }

        /**
         * Allows to hook up callbacks from the Player UI
         */
        public Builder callback(IPlayerCallback callback) {
            playerConfig.callback = callback;
            return this;
        }

        /**
         * Sets Ads URI usage
         */
        public Builder adsUri(Uri adsUri) {
            playerConfig.adsUri = adsUri;
            return this;
        }

        /**
         * Parameters for enabled caching
         * @param cacheConfig {@link CacheConfig} instance
         */
        public Builder cacheConfig(CacheConfig cacheConfig) {
            playerConfig.cacheConfig = cacheConfig;
            return this;
        }

        /**
         * Sets if caching is enabled for creating player instance.
         * @param shouldEnableCaching flag for enabling caching
         */
        public Builder enableCaching(boolean shouldEnableCaching) {
            playerConfig.isCachingEnabled = shouldEnableCaching;
            return this;
        }

        public Builder preload(boolean shouldPreload) {
            playerConfig.shouldPreload = shouldPreload;
            return this;
        }

        /**
         * @return ready to use instance of the config
         */
        public PlayerConfig build() {
            // Returns the same instance on every call, and builder calls after build() still
            // change it.
            return playerConfig;
        }
    }

    @Override
    public String toString() {
        return "PlayerConfig{" +
                "extraArgs=" + extraArgs +
                ", cacheConfig=" + cacheConfig +
                ", context=" + context +
                ", shouldShowSubtitles=" + shouldShowSubtitles +
                ", isMuted=" + isMuted +
                ", style=" + style +
                ", callback=" + callback +
                ", isCachingEnabled=" + isCachingEnabled +
                ", shouldPreload=" + shouldPreload +
                ", adsUri=" + adsUri +
                '}';
    }

    /**
     * Gives a JSON-like object with only the subtitles and mute flags, e.g.
     * {"shouldShowSubtitles": true,"isMuted": false}.
     */
    public String stringValueConfig() {
        return "{" +
                "\"shouldShowSubtitles\": " + shouldShowSubtitles +
                ",\"isMuted\": " + isMuted +
                '}';
    }
}
