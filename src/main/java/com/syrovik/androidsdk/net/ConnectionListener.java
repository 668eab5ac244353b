/*
 * Callback for connectivity changes; isConnected tells whether a network is now available.
 */
package com.syrovik.androidsdk.net;

public interface ConnectionListener {
    void onNetworkChange(boolean isConnected);
}
