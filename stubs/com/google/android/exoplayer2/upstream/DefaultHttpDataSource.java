/*
 * Stand-in for ExoPlayer 2.10/2.11 (com.google.android.exoplayer2, not used as a dependency; extension-ima is
 * not served). Only ZVideoView (syrovik SDK) uses it; this is a plain stand-in with the members it calls.
 * Reads a byte range over HTTP(S) with the given User-Agent.
 */
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpDataSource implements DataSource {

    private final String userAgent;
    private HttpURLConnection connection;
    private InputStream input;
    private long bytesRemaining;

    public DefaultHttpDataSource(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        if (dataSpec.absoluteStreamPosition != 0 || dataSpec.length != -1) {
            String end = dataSpec.length == -1 ? "" : String.valueOf(dataSpec.absoluteStreamPosition + dataSpec.length - 1);
            // A server that ignores Range and answers 200 sends bytes from the start here, unlike
            // ExoPlayer, which skips ahead to the requested position.
            connection.setRequestProperty("Range", "bytes=" + dataSpec.absoluteStreamPosition + "-" + end);
        }
        int code = connection.getResponseCode();
        if (code < 200 || code > 299) {
            close();
            // A status outside 2xx gives a plain IOException here, unlike ExoPlayer's
            // InvalidResponseCodeException.
            throw new IOException("HTTP " + code + " for " + dataSpec.uri);
        }
        input = connection.getInputStream();
        long contentLength = connection.getContentLengthLong();
        bytesRemaining = dataSpec.length != -1 ? dataSpec.length : contentLength;
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (bytesRemaining == 0) {
            return -1;
        }
        int toRead = bytesRemaining == -1 ? length : (int) Math.min(length, bytesRemaining);
        int read = input.read(buffer, offset, toRead);
        if (read > 0 && bytesRemaining != -1) {
            bytesRemaining -= read;
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        try {
            if (input != null) {
                input.close();
            }
        } finally {
            input = null;
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }
}
