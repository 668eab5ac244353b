/*
 * Holds the options for the file selector: a maximum duration, the allowed media types, whether
 * several files may be picked, and a result callback. Extra arguments are kept in the inherited
 * config. Instances are made only through Builder, whose methods set fields on one instance and
 * return the builder for chaining. build returns that same instance. stringValueConfig renders the
 * three plain options as a JSON-like string.
 */
package com.syrovik.androidsdk.fileselector;

import android.content.Context;

import com.syrovik.androidsdk.BaseConfig;
import com.syrovik.androidsdk.callbacks.IFileSelectorCallback;
import com.syrovik.androidsdk.fileselector.items.FileItem;

import java.util.HashMap;

public class FileSelectorConfig extends BaseConfig {

    /**
     * Combines all three type flags with bitwise OR, so by default every type is allowed.
     */
    private static final int DEFAULT_MEDIA_TYPE = FileItem.TYPE_VIDEO | FileItem.TYPE_IMAGE | FileItem.TYPE_AUDIO;

    private long maxDuration;
    private int mediaType = DEFAULT_MEDIA_TYPE;
    private boolean shouldAllowMultipleSelection;
    private IFileSelectorCallback callback;

    public static FileSelectorConfig getDefault(Context context) {
        return new FileSelectorConfig.Builder(context).build();
    }

    private FileSelectorConfig(Context context) {
        super(context);
    }

    public void setShouldAllowMultipleSelection(boolean shouldAllowSelection) {
        this.shouldAllowMultipleSelection = shouldAllowSelection;
    }

    public boolean getShouldAllowMultipleSelection() {
        return shouldAllowMultipleSelection;
    }

    public long getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public IFileSelectorCallback getCallback() {
        return callback;
    }

    public void setCallback(IFileSelectorCallback callback) {
        this.callback = callback;
    }

    /**
     * Leaves out the callback and extraArgs. For example, maxDuration 30000, mediaType 5 and
     * single selection give {"maxDuration": 30000,"mediaType": 5,"shouldAllowMultipleSelection":
     * false}.
     */
    public String stringValueConfig() {
        String value = "{";

        value += "\"maxDuration\": " + getMaxDuration() + ",";
        value += "\"mediaType\": " + getMediaType() + ",";
        value += "\"shouldAllowMultipleSelection\": " + getShouldAllowMultipleSelection();

        value += "}";
        return value;
    }

    public static class Builder {

        FileSelectorConfig config;

        /**
         * Changes the given config in place rather than a copy, so the caller's instance sees each
         * builder call.
         */
        public Builder(FileSelectorConfig config) {
            this.config = config;
        }

        public Builder(Context context) {
            this.config = new FileSelectorConfig(context);
        }

        public Builder extraArgs(HashMap<String, String> extraArgs) {
            // Writes the inherited field directly, since this class has no setter for it.
            this.config.extraArgs = extraArgs;
            return this;
        }

        public Builder callback(IFileSelectorCallback callback) {
            this.config.setCallback(callback);
            return this;
        }

        public Builder maxDuration(long maxDuration) {
            this.config.setMaxDuration(maxDuration);
            return this;
        }

        public Builder shouldAllowMultipleSelection(boolean shouldAllowMultipleSelection) {
            this.config.setShouldAllowMultipleSelection(shouldAllowMultipleSelection);
            return this;
        }

        public Builder mediaType(int mediaType) {
            this.config.setMediaType(mediaType);
            return this;
        }

        /**
         * Returns the same instance every time, so builder calls made after build still change the
         * returned config.
         */
        public FileSelectorConfig build() {
            return this.config;
        }

    }

}
