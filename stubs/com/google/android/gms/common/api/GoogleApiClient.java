// Stand-in for Google Play services' GoogleApiClient: connects when the device has a "com.google" account.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final ConnectionCallbacks callbacks;
        private final OnConnectionFailedListener listener;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
            this.context = context;
            this.callbacks = callbacks;
            this.listener = listener;
        }

        /**
         * The SDK's build throws unless addApi was called at least once; this Builder has no
         * addApi and builds from the context and listeners alone.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks, listener);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
    private boolean connected;
    private boolean connecting;
    private String accountName;

    private GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
        this.context = context;
        if (callbacks != null) {
            connectionCallbacks.add(callbacks);
        }
        if (listener != null) {
            failedListeners.add(listener);
        }
    }

    /**
     * Connects with the first "com.google" account on the device and calls every ConnectionCallbacks'
     * onConnected(null); with no such account every listener gets SIGN_IN_REQUIRED with a
     * "com.google.android.gms.SIGN_IN" resolution. Callbacks registered during this call are not called.
     */
    public void connect() {
        if (connected) {
            return;
        }
        // The SDK's connect returns at once and reports through the callbacks later on the main
        // thread; here they run before connect returns, so isConnecting is true only inside them.
        connecting = true;
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            if (accounts != null && accounts.length > 0) {
                connected = true;
                accountName = accounts[0].name;
                for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(connectionCallbacks)) {
                    callbacks.onConnected(null);
                }
            } else {
                for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(failedListeners)) {
                    listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                            new Intent("com.google.android.gms.SIGN_IN")));
                }
            }
        } finally {
            connecting = false;
        }
    }

    public void disconnect() {
        connected = false;
        accountName = null;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks callbacks) {
        connectionCallbacks.add(callbacks);
    }

    /** The stand-in's own: the connected account's name, null when not connected. */
    public String getAccountName() {
        return connected ? accountName : null;
    }
}
