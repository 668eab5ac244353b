/*
 * Walks the external storage tree depth-first and classifies each visible file by the MIME type of
 * its extension. Files whose type bit is in the requested mask are kept and grouped under their
 * own directory. There is one FolderItem per directory holding at least one match, in the order
 * those directories were first reached.
 */
package com.syrovik.androidsdk.fileselector.items;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.syrovik.androidsdk.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Scans the shared storage for media files and groups them by the folder they are in. mediaType
 * is a mask of FileItem.TYPE_VIDEO, TYPE_IMAGE and TYPE_AUDIO.
 */
public class ItemLoader {

    public static List<FolderItem> prepareFolders(int mediaType) {
        // Insertion-ordered and keyed by directory, so the returned list follows scan order.
        Map<File, FolderItem> folders = new LinkedHashMap<>();
        scan(Environment.getExternalStorageDirectory(), mediaType, folders);
        return new ArrayList<>(folders.values());
    }

    private static void scan(File dir, int mediaType, Map<File, FolderItem> folders) {
        File[] children = dir.listFiles();
        // listFiles gives null for a path it cannot list, and that subtree is then skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A hidden folder is skipped together with its whole subtree.
            if (child.isHidden()) {
                continue;
            }
            if (child.isDirectory()) {
                scan(child, mediaType, folders);
                continue;
            }
            int type = typeOf(child);
            // Mask test: mediaType 3 (video|image) keeps a video (1) because 1&3 = 1, and drops
            // audio (4) because 4&3 = 0. Unrecognised files have type 0 and are always dropped.
            if ((type & mediaType) == 0) {
                continue;
            }
            FolderItem folder = folders.get(dir);
            if (folder == null) {
                // A FolderItem is created only for a directory's first matching file, so
                // directories without matches never appear.
                folder = new FolderItem(dir);
                folders.put(dir, folder);
            }
            folder.addFile(new FileItem(child, type));
        }
    }

    private static int typeOf(File file) {
        String extension = FileUtils.getExtension(file.getName());
        // The extension is lower-cased with a fixed locale, so "MP4" maps like "mp4" whatever the
        // device language.
        String mime = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        if (mime == null) {
            return 0;
        }
        if (mime.startsWith("video/")) {
            return FileItem.TYPE_VIDEO;
        }
        if (mime.startsWith("image/")) {
            return FileItem.TYPE_IMAGE;
        }
        if (mime.startsWith("audio/")) {
            return FileItem.TYPE_AUDIO;
        }
        // Any other MIME family, such as text, counts as no media.
        return 0;
    }
}
