/*
 * Gets one high-accuracy location fix through Google Play services and reports it, or an error, to
 * the LocationService held in locationService. The constructor builds a GoogleApiClient with this
 * object as the listener. onConnected then calls requestLocationSettings, whose settings check is
 * answered in LocationSettingsCallback. On SUCCESS the callback requests updates, creates the
 * TimeoutHandler if needed and starts a 30-second Timer. On RESOLUTION_REQUIRED it launches the
 * system dialog from the current LocationFragment. onLocationChanged cancels the timer and passes
 * the coordinates on. Callers must set locationService to a LocationService, because it is cast to
 * that type.
 */
package app.device;

import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.LocationFragment;
import com.banking.bankinglibrary.services.LocationService;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.lang.ref.WeakReference;
import java.util.Timer;

import app.location.LocationServiceHost;
import app.registry.SessionState;
import app.screens.LocationScreen;

public final class LocationRequester implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Request code for the settings-resolution dialog, which the activity's onActivityResult
     * receives back.
     */
    static final int REQUEST_CHECK_SETTINGS = 11111;

    public final class LocationSettingsCallback implements ResultCallback<LocationSettingsResult> {
        /**
         * A weak reference, so a pending settings result does not keep the requester alive. If the
         * requester has been collected, the result is dropped.
         */
        public final WeakReference<LocationRequester> ownerRef;
        public final LocationRequest locationRequest;

        public LocationSettingsCallback(LocationRequest locationRequest) {
            this.ownerRef = new WeakReference<>(LocationRequester.this);
            this.locationRequest = locationRequest;
        }
        @Override
        public void onResult(LocationSettingsResult locationSettingsResult) {
            LocationRequester lc = ownerRef.get();
            if (lc == null) return;
            Status status = locationSettingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // Location settings are satisfied
                    try {
                        // Registers this requester as the LocationListener. A SecurityException,
                        // such as a missing permission, is caught, and the timer is then not
                        // started.
                        LocationServices.FusedLocationApi.requestLocationUpdates(lc.apiClient, locationRequest, lc);
                        // The handler is created once and reused, while a new Timer is made for
                        // each successful check.
                        if (lc.timeoutHandler == null) {
                            lc.timeoutHandler = new TimeoutHandler(lc);
                        }
                        lc.locationTimeout = new Timer();
                        // The 30000 ms delay matches the request's expiration duration set in
                        // requestLocationSettings.
                        lc.locationTimeout.schedule(new HandlerPingTask(lc), 30000L);
                    } catch (SecurityException ex) {
                        ex.getMessage();
                        Utils.refreshLogSetting();
                    }
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // With a resolution available and a service set: if a screen is registered,
                    // the service is told, the dialog is launched from the fragment's activity and
                    // the fragment is marked as waiting; with no screen, error code 1002 is sent.
                    // In both cases the service then stops itself.
                    if(status.hasResolution()) {
                        // Location settings are not satisfied, and the API provided a dialog we can show
                        PendingIntent pendingIntent = status.getResolution();
                        if(lc.locationService != null) {
                            LocationService service = (LocationService) lc.locationService;
                            LocationScreen locationScreen = SessionState.getInstance().responseHandler;
                            if (locationScreen != null) {
                                service.onResolutionRequired();
                                // responseHandler is cast, so the registered LocationScreen must
                                // be a LocationFragment.
                                LocationFragment fragment = (LocationFragment) locationScreen;
                                try {
                                    fragment.getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(),
                                            REQUEST_CHECK_SETTINGS, null, 0, 0, 0);
                                    fragment.setResolutionPending(true);
                                } catch (IntentSender.SendIntentException ex) {
                                    ex.getMessage();
                                    Utils.refreshLogSetting();
                                    // If the dialog cannot start, the fragment shows the
                                    // not-available error, and resolution pending is not set.
                                    fragment.showError(Utils.getStringOrNull(R.string.AlertMessage_Locator_LocationNotAvailable), null);
                                }
                            } else {
                                service.sendError(1002, Utils.getStringOrNull(R.string.AlertMessage_Locator_LocationNotAvailable));
                            }
                            service.stopSelf();
                        }
                        break;
                    }
                    // no resolution available: falls through to the error
                default:
                    // Reached for any other status, and also by fall-through when
                    // RESOLUTION_REQUIRED has no resolution.
                    if(lc.locationService != null) {
                        // not able to launch the dialog or have location at all
                        ((LocationService) lc.locationService).postError(Utils.getStringOrNull(R.string.AlertMessage_Locator_LocationNotAvailable), null);
                    }
                    break;
            }
        }
    }

    // Timer handler
    public static final class TimeoutHandler extends Handler {

        /**
         * A weak reference, so a queued timeout message does not keep the requester alive.
         */
        public final WeakReference<LocationRequester> ownerRef;

        public TimeoutHandler(LocationRequester lc) {
            ownerRef = new WeakReference<>(lc);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Only what == 0 counts as a timeout, and any other message is ignored.
            if(msg.what == 0) { // timeout
                LocationRequester lc = ownerRef.get();
                if (lc == null) return;
                // cancel the timer and post an error
                if (lc.locationTimeout != null) {
                    lc.locationTimeout.cancel();
                    // Clearing the field means a later onLocationChanged finds no timer to cancel.
                    lc.locationTimeout = null;
                }
                if (lc.locationService != null) {
                    LocationService service = (LocationService) lc.locationService;
                    Utils.refreshLogSetting();
                    service.postError(Utils.getStringOrNull(R.string.AlertMessage_Locator_LocationNotAvailable), null);
                }
            }
        }
    }

    public Timer locationTimeout;
    public TimeoutHandler timeoutHandler;
    public LocationServiceHost locationService;
    public GoogleApiClient apiClient;

    /**
     * Building the client does not connect it, and the connection callbacks start only after
     * apiClient.connect() is called.
     */
    public LocationRequester(Context context) {
        // Create an instance of GoogleAPIClient.
        synchronized (this) {
            apiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    public void requestLocationSettings() {
        // Initialize location request object
        LocationRequest locationRequest = LocationRequest.create();
        // One update with a 30-second expiration gives a single fix and then stops. The settings
        // check is asynchronous, and its result is handled in LocationSettingsCallback.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setNumUpdates(1);
        locationRequest.setExpirationDuration(30000L);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(
                apiClient,
                builder.build()
        );
        result.setResultCallback(new LocationSettingsCallback(locationRequest));
    }

    /*  Google API client connection callbacks */
    @Override
    public void onConnected(Bundle bundle) {
        if(locationService != null) {
            LocationService service = (LocationService) locationService;
            Utils.refreshLogSetting();
            // The service is marked connected before the settings check starts.
            service.connected = true;
        }
        requestLocationSettings();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // On suspension, the last known location from the service's own requester client is used.
        // It is reported if there is one, otherwise an error is posted, and a SecurityException
        // counts as having no location.
        if(locationService != null) {
            LocationService service = (LocationService) locationService;
            Utils.refreshLogSetting();
            LocationRequester requester = service.locationRequester;
            Location lastLocation;
            try {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(requester.apiClient);
            } catch (SecurityException ex) {
                ex.getMessage();
                Utils.refreshLogSetting();
                lastLocation = null;
            }
            if (lastLocation != null) {
                service.onLocationReceived(lastLocation.getLatitude(), lastLocation.getLongitude());
            } else {
                service.postError(Utils.getStringOrNull(R.string.AlertMessage_Locator_LocationNotAvailable), null);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Couldn't connect to update location
        if(locationService != null) {
            LocationService service = (LocationService) locationService;
            Utils.refreshLogSetting();
            service.postError(Utils.getStringOrNull(R.string.AlertMessage_Locator_LocationNotAvailable), null);
        }
    }

    /* Location listener call back - we got a location update */
    @Override
    public void onLocationChanged(Location location) {
        // Cancelling the timer first keeps the timeout from posting an error after a fix has
        // already arrived.
        if(locationTimeout != null) {
            // stop timer
            locationTimeout.cancel();
            locationTimeout = null;
        }
        if(locationService != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            LocationService service = (LocationService) locationService;
            String.valueOf(latitude);
            String.valueOf(longitude);
            Utils.refreshLogSetting();
            service.onLocationReceived(latitude, longitude);
        }
    }

}
