/*
 * Exposes device connectivity as a LiveData boolean that is watched only while it has active
 * observers. On activation it posts the current state, then registers a network callback whose
 * onAvailable and onLost post true and false. On deactivation that callback is unregistered. From
 * Android N the callback follows the default network, while older versions watch networks with
 * cellular or Wi-Fi transport.
 */
package com.syrovik.androidsdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.LiveData;

public class NetworkConnectionLiveData extends LiveData<Boolean> {
    private ConnectivityManager connectivityManager;
    /**
     * Holds the callback most recently built by getConnectivityManagerCallback, which is the one
     * onInactive unregisters; each activation replaces it with a new instance.
     */
    private ConnectivityManager.NetworkCallback connectivityManagerCallback;

    public NetworkConnectionLiveData(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onActive() {
        super.onActive();
        // Posting the current state first gives new observers a value before any callback fires;
        // postValue delivers it later on the main thread.
        updateConnection();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(getConnectivityManagerCallback());
        } else {
            lollipopNetworkAvailableRequest();
        }
    }

    @Override
    public void onInactive() {
        super.onInactive();
        connectivityManager.unregisterNetworkCallback(connectivityManagerCallback);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void lollipopNetworkAvailableRequest() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        connectivityManager.registerNetworkCallback(builder.build(), getConnectivityManagerCallback());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private ConnectivityManager.NetworkCallback getConnectivityManagerCallback() {
        connectivityManagerCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                postValue(true);
            }
            @Override
            public void onLost(Network network) {
                postValue(false);
            }
        };
        return connectivityManagerCallback;
    }

    private void updateConnection() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        postValue(activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }
}
