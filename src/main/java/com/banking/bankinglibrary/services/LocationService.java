package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;

import app.device.LocationRequester;
import app.location.LocationServiceHost;
import app.registry.SessionState;
import app.screens.LocationScreen;
import logging.AppLogger;

/**
 * Gets the device's position once for the locations screen (SessionState.responseHandler) through
 * a LocationRequester, hands it the fix or the failure, and stops.
 */
public class LocationService extends Service implements LocationServiceHost {

    /** The location client has connected. */
    public boolean connected;
    public LocationRequester locationRequester;

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new requester is made on every start; it calls back into this service with the fix or
        // the failure.
        locationRequester = new LocationRequester(this);
        locationRequester.locationService = this;
        locationRequester.apiClient.connect();
        // Not restarted if the system kills it; the screen then gets neither a fix nor an error.
        return START_NOT_STICKY;
    }

    /** The system's location settings dialog is about to show; its answer goes to the screen. */
    public void onResolutionRequired() {
        AppLogger.log("Location settings need a change: %s", "asking the user");
    }

    /** A failure with no screen to show it on: logged. */
    public void sendError(int code, String message) {
        AppLogger.log("Location not available (%s)", code + ": " + message);
    }

    public void postError(String message, DialogInterface.OnClickListener okListener) {
        LocationScreen screen = SessionState.getInstance().responseHandler;
        if (screen != null) {
            screen.showError(message, okListener);
        }
        // Stops even when no screen is waiting, so a failure never keeps the service running.
        stopSelf();
    }

    public void onLocationReceived(double latitude, double longitude) {
        LocationScreen screen = SessionState.getInstance().responseHandler;
        if (screen != null) {
            screen.onLocationReceived(latitude, longitude);
        }
        // Stops after a single fix.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (locationRequester != null) {
            // The client is disconnected whichever way the service ends.
            locationRequester.apiClient.disconnect();
        }
        super.onDestroy();
    }
}
