package com.game.fun2sh.rugbychallenge;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Base of Start for Play Games. Nothing signs in at start: beginSignIn does, and reports the
 * outcome to onSignInSucceeded or onSignInFailed.
 */
public abstract class GameServicesActivity extends Activity {
    private GoogleApiClient apiClient;

    boolean isSignedIn() {
        return apiClient != null && apiClient.isConnected();
    }

    GoogleApiClient getApiClient() {
        return apiClient;
    }

    void beginSignIn() {
        apiClient = new GoogleApiClient();
        apiClient.connect();
        if (apiClient.isConnected()) onSignInSucceeded();
        else onSignInFailed();
    }

    public abstract void onSignInSucceeded();

    public abstract void onSignInFailed();
}
