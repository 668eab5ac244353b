/*
 * Groups stateless static file helpers. They give extension and size text, build timestamped names
 * for new audio, video and snapshot files, and save JPEGs. They also read duration and frames from
 * media through MediaMetadataRetriever and trim the cache folder by age.
 */
package com.syrovik.androidsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.syrovik.androidsdk.CacheConfig;
import com.syrovik.androidsdk.log.ZLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileUtils {
    private static final String TIME_PATTERN = "yyyyMMdd_HHmmss_SSS";

    public static String getExtension(String fileName) {
        // Uses the last dot: "clip.tar.mp4" gives "mp4", while null, "clip" or a trailing dot give
        // an empty string.
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * Duration stored in the media file, 0 when it can't be read.
     */
    public static long getDurationMillis(Uri uri, Context context) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration key gives 0, and a non-numeric value throws
            // NumberFormatException, which the catch also turns into 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            ZLog.e(e, "Can't read duration of " + uri);
            return 0;
        } finally {
            // release() sits in finally so the retriever is freed on both paths; its own failures
            // are only logged.
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                ZLog.e(e);
            }
        }
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // exp is the largest power of 1024 that fits: 1536 bytes gives exp 1, so 1536/1024 = 1.5
        // and "KMGTPE".charAt(0) yields "1.5 KB".
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
    }

    private static String timestamp() {
        // Millisecond precision keeps names apart unless two calls fall in the same millisecond.
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date());
    }

    public static String getAudioFileName() {
        return "audio_" + timestamp() + ".3gp";
    }

    public static String getVideoFileName() {
        return "video_" + timestamp() + ".mp4";
    }

    public static String getSnapshotFileName() {
        return "snapshot_" + timestamp() + ".jpg";
    }

    public static boolean saveImage(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Writes JPEG at quality 90 and returns compress()'s result; try-with-resources closes
            // the stream on every path.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ZLog.e(e, "Can't save image " + path);
            return false;
        }
    }

    public static Bitmap loadVideoThumbAtTime(Uri uri, long timeMs, Context context) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Unlike getDurationMillis(), errors from setDataSource and the null-frame check propagate
        // to the caller.
        try {
            retriever.setDataSource(context, uri);
            // The retriever takes microseconds, hence the ×1000; OPTION_CLOSEST_SYNC returns the
            // nearest sync frame, so the picture can come from slightly before or after timeMs.
            Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                throw new IllegalStateException("No frame at " + timeMs + " ms of " + uri);
            }
            return frame;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                ZLog.e(e);
            }
        }
    }

    /**
     * Deletes the oldest files of the cache folder until it fits its maximum size.
     */
    public static void clearCacheIfNeeded(CacheConfig cacheConfig) {
        File root = cacheConfig.getCacheRoot();
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        long total = 0;
        // Sums every entry, directories included, though only files are deleted below.
        for (File file : list) {
            total += file.length();
        }
        // Sorts oldest first by modification time.
        list.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File file : list) {
            // Example with a max of 100: files of 60 (oldest), 50 and 30 sum to 140, so the 60 is
            // deleted and 80 fits. A failed delete leaves total unchanged and the loop moves on.
            if (total <= cacheConfig.getMaxCacheSize()) {
                break;
            }
            long length = file.length();
            if (file.isFile() && file.delete()) {
                total -= length;
            }
        }
    }
}
