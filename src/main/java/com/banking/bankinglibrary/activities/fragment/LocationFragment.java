/*
 * Lists locations after first registering as SessionState's response handler. It then either
 * requests the list at once, when KEY_DO_NOT_HITGPS is set or fine location permission is denied,
 * or starts LocationService and waits for onLocationReceived. updateList sends a LocationInfoObj
 * with the current coordinates, which are null until a position arrives. onNetworkEvent reads the
 * reply from the LocationDataContainer held in SessionState and fills the list. showError turns
 * off row taps until its dialog is answered, and onItemClick opens LocationActivity with the row
 * position and, when known, the coordinates.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.model.request.beans.LocationInfoObj;
import com.banking.bankinglibrary.services.LocationService;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;
import java.util.Locale;

import app.device.PermissionUtils;
import app.registry.SessionState;
import app.screens.LocationScreen;

/**
 * The bank's branches and ATMs, nearest first once the device's position is known (LocationService);
 * without a position (no permission, or none to be had) in the bank's order. A row opens the
 * location's detail.
 */
public class LocationFragment extends BaseBankingController implements AdapterView.OnItemClickListener, LocationScreen {

    /**
     * Declared as AdapterView but cast to ListView in onNetworkEvent, so the location_list view
     * must be a ListView.
     */
    public AdapterView<?> listView;
    /** Set once the list is loaded: row taps open a location then. */
    public AdapterView.OnItemClickListener itemListener;
    /** The system's location settings dialog is open. */
    public boolean resolutionPending;
    /**
     * Boxed so that null means no position yet. LocationInfoObj then receives nulls and
     * onItemClick omits the coordinate extras.
     */
    public Double latitude;
    public Double longitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.location_list_layout, container, false);
        loadingView = rootView.findViewById(R.id.location_progress);
        listView = rootView.findViewById(R.id.location_list);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration happens before any request is sent, so the reply to updateList reaches
        // onNetworkEvent.
        SessionState.getInstance().responseHandler = this;
        if (getActivityIntent().getBooleanExtra("KEY_DO_NOT_HITGPS", false)
                || PermissionUtils.isPermissionDenied(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            updateList();
        } else {
            setProgressVisible(true);
            context.startService(new Intent(context, LocationService.class));
        }
    }

    @Override
    public void onDestroy() {
        // The handler is cleared only if it still points here, so a newer screen's registration is
        // not wiped.
        if (SessionState.getInstance().responseHandler == this) {
            SessionState.getInstance().responseHandler = null;
        }
        super.onDestroy();
    }

    public void setResolutionPending(boolean pending) {
        resolutionPending = pending;
    }

    @Override
    public void onLocationReceived(double latitude, double longitude) {
        // The coordinates are kept for later onItemClick extras as well as for this request.
        this.latitude = latitude;
        this.longitude = longitude;
        updateList();
    }

    @Override
    public void showError(String message, DialogInterface.OnClickListener okListener) {
        // Callbacks can arrive after the fragment is detached, when getActivity would be null and
        // the dialog could not be built.
        if (!isAdded()) {
            return;
        }
        setProgressVisible(false);
        // No row opens while the message shows; its OK turns them back on and loads the list.
        listView.setOnItemClickListener(null);
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.AlertButton_OK, okListener != null ? okListener : new LocationDialogClickListener(this))
                .show();
    }

    /** Asks the bank for the locations, from the position when one is known. */
    public void updateList() {
        setProgressVisible(true);
        // Each call sends a new request, and its reply is handled in onNetworkEvent.
        sendRequest(new LocationInfoObj(latitude, longitude));
    }

    @Override
    public void onNetworkEvent(Message msg) {
        if (!isAdded()) {
            return;
        }
        setProgressVisible(false);
        LocationDataContainer container = (LocationDataContainer) SessionState.getInstance()
                .getDataContainer(LocationDataContainer.class.getName());
        // On a failed status or a missing container, the error is shown and the existing list and
        // tap listener are left unchanged.
        if (msg.arg1 != Status.STATUS_SUCCESS.code || container == null) {
            showErrorResponse(msg);
            return;
        }
        final List<Location> locations = container.getList();
        ((ListView) listView).setAdapter(new ArrayAdapter<Location>(context, R.layout.location_row, R.id.location_row_name, locations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates location_row and fills location_row_name from toString();
                // the lines below overwrite the texts.
                View row = super.getView(position, convertView, parent);
                Location location = locations.get(position);
                ((TextView) row.findViewById(R.id.location_row_name)).setText(location.getLocationName());
                ((TextView) row.findViewById(R.id.location_row_address)).setText(location.getAddressLine() + ", " + location.getCityName());
                ((TextView) row.findViewById(R.id.location_row_distance)).setText(location.getDistance() == null ? ""
                        : Utils.getFormattedString(R.string.location_distance, String.format(Locale.US, "%.1f", location.getDistance())));
                return row;
            }
        });
        // Taps are enabled only after a successful load.
        itemListener = this;
        listView.setOnItemClickListener(itemListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent detail = new Intent(context, LocationActivity.class)
                .putExtra("position", position)
                .putExtra("LIST_SHOW", true);
        // onLocationReceived sets longitude together with latitude, so checking latitude alone
        // covers both.
        if (latitude != null) {
            detail.putExtra("KEY_LATITUDE", String.valueOf(latitude));
            detail.putExtra("KEY_LONGITUDE", String.valueOf(longitude));
        }
        startActivity(detail);
    }
}
