/*
 * Shows the detail screen for one bank location picked from the LocationDataContainer held in
 * SessionState, indexed by the launching intent's "position" extra. onCreateView inflates the
 * layout and stores it as rootView, and onActivityCreated then fills in the name, address, phone,
 * services, hours and the directions button. The latitude, longitude and phoneNumber fields are
 * set during that fill and read later by the directions listener and by the call-permission
 * callback. Phone calls need the CALL_PHONE permission: PhoneCallClickListener either dials at
 * once or requests the permission, and onRequestPermissionsResult finishes the call once it is
 * granted.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.device.DeviceCapabilities;
import app.device.PermissionUtils;
import app.registry.SessionState;
import compat.ColorResolver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.model.datacontainer.location.WeekDay;
import com.banking.bankinglibrary.utils.Utils;
import fonts.FontLoader;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Controller for a single location's details; every view lookup tolerates a missing view, so the
 * same code serves layouts that omit some sections.
 */
public class LocationDetailFragment extends BaseBankingController {
    /**
     * Destination coordinates copied from the shown Location in onActivityCreated; they stay null
     * until that runs.
     */
    public String latitude;
    public String longitude;
    /**
     * Number dialed by onRequestPermissionsResult; it is set only when the contact area is made
     * clickable, that is off tablets on devices with telephony.
     */
    public String phoneNumber;
    /**
     * Optional extra coordinates from the intent, passed first to the maps URL format; they stay
     * null when the intent has no KEY_LATITUDE extra.
     */
    public String extraLatitude;
    public String extraLongitude;
    /**
     * Container in the hosting activity, which the directions listener hides after opening maps;
     * it is null when the activity's layout lacks it.
     */
    public FrameLayout locationDetails;

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back check uses the event's key code rather than the keyCode parameter. Returning
        // true consumes the key, so the base class never sees it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            closeFragment();
            Intent locFragmentIntent = new Intent(context, LocationActivity.class);
            // Reopens the location list, asking it to use GPS again and passing through whether
            // the list view was showing.
            locFragmentIntent.putExtra("KEY_DO_NOT_HITGPS", false);
            locFragmentIntent.putExtra("LIST_SHOW", getActivityIntent().getBooleanExtra("LIST_SHOW", false));
            startActivity(locFragmentIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * On activity created.
     * @param savedInstanceState - The saved instance state.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Display mode is changed only when the base controller asks for it.
        if (shouldSetDisplayMode()) {
            setDisplayMode(0);
        }
        LocationDataContainer locationDataContainer =
                (LocationDataContainer) SessionState.getInstance().getDataContainer(LocationDataContainer.class.getName());
        // With no container in the session, the screen stays as inflated with every optional
        // section hidden.
        if (null != locationDataContainer) {
            // A missing "position" extra falls back to the first location; an index past the
            // list's end throws.
            Location location = locationDataContainer.getList().get(getActivityIntent().getIntExtra("position", 0));
            locationDetails = (FrameLayout) getActivity().findViewById(R.id.location_details);
            TextView typeTextView = (TextView) findView(R.id.location_type_text);
            String locType = location.getLocationType();
            if (null != typeTextView) {
                typeTextView.setText(locType);
                // On tablets every non-ATM type gets the branch header background; the type is
                // compared without regard to case.
                if (DeviceCapabilities.isTablet() && !"ATM".equalsIgnoreCase(location.getLocationType())) {
                    typeTextView.setBackground(ColorResolver.getDrawable(getActivity(), R.drawable.loc_branch_header));
                }
            }
            TextView name = (TextView) findView(R.id.location_name_text);
            if (null != name) {
                name.setText(location.getLocationName());
            }
            TextView address = (TextView) findView(R.id.location_address_text);
            if (null != address) {
                address.setText(location.getAddressLine());
            }
            TextView city = (TextView) findView(R.id.location_city_text);
            if (null != city) {
                // Builds "city, state postal", for example "Springfield, IL 62701"; a null part is
                // appended as the text "null".
                StringBuilder locationBuilder = new StringBuilder();
                locationBuilder.append(location.getCityName());
                locationBuilder.append(", ");
                locationBuilder.append(location.getStateCode());
                locationBuilder.append(" ");
                locationBuilder.append(location.getPostalCode());
                city.setText(locationBuilder.toString());
            }
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            // True off tablets, where a valid formatted number is required before the contact
            // section is shown.
            boolean inlineSetting = !DeviceCapabilities.isTablet();

            //handle phone and mobile numbers; off tablets a well-formed mobile number is preferred.
            String phoneNumberDisplay = null;
            String formatPhone = location.getPhone();
            String formatMobile = location.getMobileValue();
            // When only one of phone and mobile is present, it is copied into the other, so both
            // formatted values below are non-null.
            if (!TextUtils.isEmpty(formatPhone) || !TextUtils.isEmpty(formatMobile)) {
                if (TextUtils.isEmpty(formatPhone)) {
                    formatPhone = formatMobile;
                } else if (TextUtils.isEmpty(formatMobile)) {
                    formatMobile = formatPhone;
                }

                phoneNumberDisplay = Utils.formatPhoneNumber(formatPhone);
                formatMobile = Utils.formatPhoneNumber(formatMobile);
                Utils.isDebugLoggingEnabled();
                Utils.isDebugLoggingEnabled();
                if (inlineSetting) {
                    // Off tablets the mobile number wins when it passes isPhoneFormat or matches
                    // the pattern 1-digits-digits-four digits, for example "1-800-555-1234".
                    if (Utils.isPhoneFormat(formatMobile)
                            || Pattern.compile("(1)(-)(\\d+)(-)(\\s*)(\\d+)(-)(\\d{4})",
                            Pattern.DOTALL | Pattern.CASE_INSENSITIVE).
                            matcher(formatMobile).matches()) {
                        phoneNumberDisplay = formatMobile;
                    } else if (!Utils.isPhoneFormat(phoneNumberDisplay)
                            && !Pattern.compile("(1)(-)(\\d+)(-)(\\s*)(\\d+)(-)(\\d{4})",
                            Pattern.DOTALL | Pattern.CASE_INSENSITIVE).
                            matcher(phoneNumberDisplay).matches()) {
                        phoneNumberDisplay = null;
                    }
                }
            }
            // On tablets the formatted phone is shown without the format checks, but it is never
            // made clickable.
            if (!TextUtils.isEmpty(phoneNumberDisplay)) {
                View header = findView(R.id.contact_header);
                if (null != header) {
                    header.setVisibility(View.VISIBLE);
                }
                TextView phone = (TextView) findView(R.id.phone_text);
                if (null != phone) {
                    phone.setVisibility(View.VISIBLE);
                    final Typeface typeface = FontLoader.getTypeface(context, 2);
                    phone.setTypeface(typeface);
                    phone.setText(phoneNumberDisplay);
                }
                if (!DeviceCapabilities.isTablet()) {
                    // The tap-to-call handler is attached only where the device can place calls.
                    if (DeviceCapabilities.hasTelephonyFeature()) {
                        View layout = findView(R.id.contact_layout);
                        if (null != layout) {
                            layout.setClickable(true);
                            // Stored so that a call can resume after the permission prompt, which
                            // only receives a request code.
                            phoneNumber = phoneNumberDisplay;
                            layout.setOnClickListener(new PhoneCallClickListener(phoneNumberDisplay));
                        }
                    }
                    TextView label = (TextView) findView(R.id.phone_label);
                    if (null != label) {
                        final Typeface typeface = FontLoader.getTypeface(context, 13);
                        label.setTypeface(typeface);

                    }
                }

            }


            // Services available section
            LayoutInflater inflater = LayoutInflater.from(context);
            // getServices must not return null, because size() is called before the empty check.
            List<String> services = location.getServices();
            int numServices = services.size();
            if (!services.isEmpty()) {
                View header = findView(R.id.services_header);
                if (null != header) {
                    header.setVisibility(View.VISIBLE);
                }
                TableLayout table = (TableLayout) findView(R.id.services_list_table);
                if (null != table) {
                    table.setShrinkAllColumns(true); // Let the columns shirnk so that they do not overlap
                    table.setVisibility(View.VISIBLE);
                    for (int iCtr = 0; iCtr < numServices; iCtr++) {

                        // Each row is inflated against the table for its layout parameters, but
                        // not attached there, and is added explicitly below.
                        View tempView = inflater.inflate(R.layout.servicetext, table, false);
                        TextView tempTextView = (TextView) tempView.findViewById(R.id.rowtext);
                        if (null != tempTextView) {
                            tempTextView.setText(services.get(iCtr));
                        }
                        table.setBackgroundColor(Color.WHITE);
                        table.addView(tempView);
                    }
                }
            }
            // Hours of operation section
            List<WeekDay> hours = location.getWeekTimings();

            // Scans for weekend entries and appends a "closed" entry for each missing day, so the
            // table always lists Saturday and Sunday.
            if (hours != null && !hours.isEmpty()) {
                boolean noSunday = true;
                boolean noSaturday = true;
                Iterator<WeekDay> it = hours.iterator();
                while (it.hasNext()) {
                    WeekDay wDay = it.next();
                    if (WeekDay.DAY_NAMES.SUNDAY == wDay.getDayName()) {
                        noSunday = false;
                    }
                    if (WeekDay.DAY_NAMES.SATURDAY == wDay.getDayName()) {
                        noSaturday = false;
                    }
                }
                // If no Saturday add it and set as closed
                if (noSaturday) {
                    // The entry is appended to the list returned by getWeekTimings. Because it is
                    // added only when absent, a second run finds it and adds no duplicate.
                    hours.add(new WeekDay(WeekDay.DAY_NAMES.SATURDAY, "closed"));
                }
                // If no Sunday add it and set as closed
                if (noSunday) {
                    hours.add(new WeekDay(WeekDay.DAY_NAMES.SUNDAY, "closed"));
                }

            }
            if (hours != null && !hours.isEmpty()) {
                View header = findView(R.id.hours_header);
                if (null != header) {
                    header.setVisibility(View.VISIBLE);
                }
                TableLayout table = (TableLayout) findView(R.id.hours_list_table);
                if (null != table) {
                    table.setVisibility(View.VISIBLE);
                    // Each day is wrapped in its own TableRow, given the id 200 plus its index, so
                    // four days give ids 200 to 203.
                    for (int iCtr = 0; iCtr < hours.size(); iCtr++) {
                        TableRow parent = new TableRow(getActivity());
                        parent.setId(iCtr + 200);
                        parent.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT));
                        View tempView = inflater.inflate(R.layout.daytiming, parent, false);
                        TextView dayName = (TextView) tempView.findViewById(R.id.dayName);
                        if (null != dayName) {
                            dayName.setGravity(Gravity.START);
                            dayName.setText(Utils.getStringOrNull(hours.get(iCtr).getDayName().getStringId()));
                        }
                        TextView timing = (TextView) tempView.findViewById(R.id.timing);
                        if (null != timing) {
                            String time = hours.get(iCtr).getTiming();
                            // The "closed" marker, matched without regard to case and including
                            // the entries added above, is replaced with the localized closed text;
                            // other timings are shown as stored.
                            if ("closed".equalsIgnoreCase(time)) {
                                time = Utils.getStringOrNull(R.string.location_hours_closed);
                            }

                            timing.setText(time);
                        }
                        parent.addView(tempView);
                        table.addView(parent, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT));
                    }
                }
            }

            Button getDirectionsButton = (Button) findView(R.id.get_directions_button);
            if (null != getDirectionsButton) {
                getDirectionsButton.setOnClickListener(directionsClickListener);
            }

            // The longitude extra is read only when the latitude extra exists; without it, both
            // extra fields remain null.
            if (getActivityIntent().hasExtra("KEY_LATITUDE")) {
                extraLatitude = getActivityIntent().getStringExtra("KEY_LATITUDE");
                extraLongitude = getActivityIntent().getStringExtra("KEY_LONGITUDE");
            }

        }
    }

    /**
     * On create view.
     * @param inflater           - The inflater.
     * @param container          - The parent container view group.
     * @param savedInstanceState - The saved instance state.
     * @return The main view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // A themed inflater is used so that the detail layout picks up the controller's theme.
        inflater = getThemedInflater(inflater);
        final View detailView = inflater.inflate(R.layout.location_detail_layout, container, false);
        // Stored as the base class's rootView, which the findView lookups in onActivityCreated
        // rely on.
        rootView = detailView;
        return detailView;

    }

    /**
     * Listener for the Get Directions button's click.
     */
    public final View.OnClickListener directionsClickListener = new View.OnClickListener() {

        /**
         * Handles the button's click and opens the directions in a maps view.
         * @param view is the widget that is clicked.
         */
        @Override
        public void onClick(View view) {
            // The four values are formatted into the maps URL string resource in this order: the
            // extra latitude and longitude, then the location's own latitude and longitude.
            String uri = Utils.getFormattedString(R.string.google_maps_url, extraLatitude, extraLongitude,
                    latitude, longitude);
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(uri));
            startActivity(intent);
           // In a layout that shows details inside the locationDetails container, opening maps
           // also pops this fragment and hides the container.
           if (null != locationDetails && locationDetails.getVisibility() == View.VISIBLE) {
                getActivity().getSupportFragmentManager().popBackStack();
               locationDetails.setVisibility(View.INVISIBLE);
           }
            return;
        }
    };

    /**
     * This class handles the onClick for the Phone layout area.
     */
    public final class PhoneCallClickListener implements View.OnClickListener {
        /**
         * The phone number to be used.
         */
        public final String phoneNumber;

        /**
         * Creates the listener.
         *
         * @param phoneNumber - The phone number.
         */
        public PhoneCallClickListener(String phoneNumber) {
            // Captures the number shown when the listener was built; onRequestPermissionsResult
            // instead dials the outer phoneNumber field, which holds the same value.
            super();
            this.phoneNumber = phoneNumber;
        }


        /**
         * Handles the onClick for the Phone layout area.
         *
         * @param v - The view with the OnClick click listener set.
         */
        @Override
        public void onClick(View v) {
            // Start the dialer
            if (!PermissionUtils.permissionRequested && PermissionUtils.isPermissionDenied(getContext(),
                    Manifest.permission.CALL_PHONE)) {
                // only condition where we need to request the permission
                PermissionUtils.requestPermissionFromFragment(5, LocationDetailFragment.this, Manifest.permission.CALL_PHONE);
            } else {

                // Reached when the permission is already granted or a request is pending, since
                // the permissionRequested flag is still set until the result arrives.
                Utils.dialPhone(phoneNumber);
            }
        }
    }
    /**
     * On request permission result.
     *
     * @param requestCode  - The request code.
     * @param permissions  - The requested permissions.
     * @param grantResults - The results of the requested permissions.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {

        // Only request code 5, the code used by PhoneCallClickListener, is handled; any other code
        // is ignored.
        switch (requestCode) {

            case 5: {
                // Clears the shared flag so that the next tap can request again.
                PermissionUtils.permissionRequested = false;
                if (PermissionUtils.allGranted(grantResults)) {
                    Utils.dialPhone(phoneNumber);
                } else {

                    // On denial, a dialog with the call-permission explanation is shown instead of
                    // dialing.
                    PermissionUtils.showSettingsDialog(getActivity(),
                            R.string.phonecall_permission_explanation_title,
                            R.string.error_phonecall_permission_denied,true);
                }
                return;
            }

        }
    }
}
