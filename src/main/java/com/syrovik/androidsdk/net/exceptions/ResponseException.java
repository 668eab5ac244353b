package com.syrovik.androidsdk.net.exceptions;

import java.io.IOException;

/**
 * A request the server answered with a non-2xx status; -999 stands for a lost connection.
 */
public class ResponseException extends IOException {
    public static final int LOST_CONNECTION = -999;

    private final int statusCode;

    public ResponseException(int statusCode, String message) {
        super(statusCode + " " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
