/*
 * Collects the FileItems of one directory and derives the folder's values from them on each call.
 * The preview is the newest file's path, last modified is the newest time, and size is the sum.
 * Nothing is cached, so the values follow later addFile calls.
 */
package com.syrovik.androidsdk.fileselector.items;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder holding media files: its newest change and total size come from its files.
 */
public class FolderItem extends BaseItem {
    private final List<FileItem> files = new ArrayList<>();

    public FolderItem(File folder) {
        super(folder);
    }

    public void addFile(FileItem item) {
        files.add(item);
    }

    /**
     * Returns the backing list itself, so changes made through it change the folder.
     */
    public List<FileItem> getFiles() {
        return files;
    }

    /**
     * The newest file is the folder's preview.
     */
    public String getPreviewPath() {
        FileItem newest = null;
        for (FileItem item : files) {
            // Strict > keeps the first of several files with equal times. An empty folder yields
            // null.
            if (newest == null || item.getLastModified() > newest.getLastModified()) {
                newest = item;
            }
        }
        return newest == null ? null : newest.getPath();
    }

    @Override
    public long getLastModified() {
        // Starts at 0, so an empty folder reports 0. Files changed at 100 and 250 give 250.
        long last = 0;
        for (FileItem item : files) {
            last = Math.max(last, item.getLastModified());
        }
        return last;
    }

    @Override
    public long getSize() {
        // Files of 3 and 5 bytes give 8; an empty folder gives 0.
        long size = 0;
        for (FileItem item : files) {
            size += item.getSize();
        }
        return size;
    }
}
