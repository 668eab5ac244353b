/*
 * Wraps a file with its media type plus two values set after construction, a duration and an info
 * message. Size and modification time are read from the file on each call. Equality and hash use
 * the absolute path, so two items for the same file match in sets and maps.
 */
package com.syrovik.androidsdk.fileselector.items;

import android.net.Uri;

import java.io.File;

/**
 * A media file on the device. Two items are equal when they stand for the same path.
 */
public class FileItem extends BaseItem {
    /**
     * Each value is a distinct bit (1, 2, 4), so they can be ORed into a mask and tested with &.
     * For example, 1|4 = 5 means video and audio.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_AUDIO = 4;

    private final int fileType;
    /**
     * Zero until setDurationMillis is called.
     */
    private long durationMillis;
    private String infoMessage;

    public FileItem(File file, int fileType) {
        super(file);
        this.fileType = fileType;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public Uri getUri() {
        return Uri.fromFile(file);
    }

    /**
     * TYPE_VIDEO (1), TYPE_IMAGE or TYPE_AUDIO.
     */
    public int getFileType() {
        return fileType;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public String getInfoMessage() {
        return infoMessage;
    }

    public void setInfoMessage(String infoMessage) {
        this.infoMessage = infoMessage;
    }

    @Override
    public long getLastModified() {
        // Read from disk on each call; java.io.File returns 0 when the file is missing.
        return file.lastModified();
    }

    @Override
    public long getSize() {
        return file.length();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileItem && ((FileItem) o).getPath().equals(getPath());
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal paths give equal hashes.
        return getPath().hashCode();
    }
}
