/*
 * Holds QR scanner screen options: whether to close after a successful scan, which defaults to
 * true, and the result callback. Values are set through Builder or through setters afterward.
 */
package com.syrovik.androidsdk.qr;

public class QrScannerConfig {
    private boolean shouldCloseAfterSuccessfulScan = true;
    private IQrScanner.Callback callback;

    public static QrScannerConfig getDefault() {
        return new Builder().build();
    }

    /**
     * Private so instances come only from Builder or getDefault().
     */
    private QrScannerConfig() {}

    public void setShouldCloseAfterSuccessfulScan(boolean shouldCloseAfterSuccessfulScan) {
        this.shouldCloseAfterSuccessfulScan = shouldCloseAfterSuccessfulScan;
    }

    public void setCallback(IQrScanner.Callback callback) {
        this.callback = callback;
    }

    public boolean getShouldCloseAfterSuccessfulScan() {
        return shouldCloseAfterSuccessfulScan;
    }

    public IQrScanner.Callback getCallback() {
        return callback;
    }

    /**
     * Hand-built JSON-style string that carries only the close flag. The callback is never
     * included.
     */
    public String stringValueConfig() {
        return "{" +
            "\"shouldCloseAfterSuccessfulScan\": " + shouldCloseAfterSuccessfulScan +
            '}';
    }

    public static class Builder {
        QrScannerConfig config;

        /**
         * Wraps an existing config, so the builder's calls change that same instance in place.
         */
        public Builder(QrScannerConfig qrScannerConfig) {
            this.config = qrScannerConfig;
        }

        /**
         * Construct {@link Builder} with default values.
         */
        public Builder() {
            config = new QrScannerConfig();
        }

        public Builder shouldCloseAfterSuccessfulScan(boolean shouldCloseAfterSuccessfulScan) {
            config.shouldCloseAfterSuccessfulScan = shouldCloseAfterSuccessfulScan;
            return this;
        }

        public Builder callback(IQrScanner.Callback callback) {
            config.callback = callback;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so later builder calls still
         * change a config that was already built.
         */
        public QrScannerConfig build() {
            return config;
        }
    }
}
