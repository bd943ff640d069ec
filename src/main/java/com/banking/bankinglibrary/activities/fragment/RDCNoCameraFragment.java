/*
 * Screen shown when check deposit is unavailable on the device, offering call and email contacts
 * taken from the FISpecificConfiguration that ServiceLocator provides. onActivityCreated sets the
 * title and decides which contact buttons appear, with what label. onClick reads the configuration
 * again and opens the dialer or an email chooser. onResume records the check drawer icon as the
 * current menu selection.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;
import app.device.DeviceCapabilities;
import app.device.ServiceLocator;
import app.device.SharedPrefs;

public class RDCNoCameraFragment extends BaseBankingController {

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.rdc_nocamera_layout, null);

        return rootView;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        TextView title1 = (TextView) findViewById(R.id.header_text1);
        String depositTitle = Utils.getStringOrNull(R.string.check_deposit_header);
        // The check-deposit header text is inserted into the unavailable-title format string.
        title1.setText(Utils.getFormattedString(R.string.Title_CheckDepositUnavailable, depositTitle));

        setHeaderButtonVisibility(0);
        String number = "";
        String label = "";
        Button btnCall = (Button) findViewById(R.id.call);

        // The configuration, its phone and email sections and their labels are dereferenced
        // without null checks, so all must be present.
        final FISpecificConfiguration configuration = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);

        label = configuration.getPhone().getLabel().getString();
        number = configuration.getPhone().getPhoneNumber();

        // The call option is hidden when the number or label is null or blank; a value of "  "
        // trims to length zero.
        if (number == null || number.trim().length() <= 0
                || label == null || label.trim().length() <= 0) {
            btnCall.setVisibility(View.GONE);
            findViewById(R.id.shadow2_callus).setVisibility(View.GONE);

        } else if (DeviceCapabilities.hasTelephonyFeature() == false) {
            btnCall.setVisibility(View.GONE);
            findViewById(R.id.shadow2_callus).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.txt_number)).setText(number);

        } else {
            // The button is only labelled and clickable when both values are present and the
            // device has telephony.
            btnCall.setText(label);
            btnCall.setOnClickListener(this);
        }

        String email = "";
        label = "";

        email = configuration.getEmail().getAddress();
        label = configuration.getEmail().getLabel().getString();

        // The email button needs both a non-blank address and a non-blank label; otherwise it and
        // its shadow view are hidden.
        if (email != null && email.trim().length() > 0
                && label != null && label.trim().length() > 0) {

            Button btnEmail = (Button) findViewById(R.id.email);
            btnEmail.setText(label);
            btnEmail.setOnClickListener(this);
        } else {

            findViewById(R.id.email).setVisibility(View.GONE);
            findViewById(R.id.shadow3_email).setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(final View v) {

        int id = v.getId();
        if (id == R.id.email) {
            final FISpecificConfiguration config = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
            String toStringArray = config.getEmail().getAddress();
            Utils.refreshLogSetting();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // EXTRA_EMAIL takes an array of recipients, so the single configured address is
            // wrapped in one.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{toStringArray});

            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.emailsub));
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.emailbody));
            // The chooser lets the user pick which app sends the plain-text message, with subject
            // and body from resources.
            startActivity(Intent.createChooser(intent, "Send mail..."));
        } else if (id == R.id.call) {
            final FISpecificConfiguration config = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
            // ACTION_DIAL only opens the dialer with the trimmed number filled in; it does not
            // place the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + config.getPhone().getPhoneNumber().trim())));
        } else if (id == R.id.Btn_Logout) {
            // Logout clicks are handed to the base controller's handling.
            super.onClick(v);
        }
        return;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Stores the check drawer icon's resource id under "currentSelectedMenuId" each time the
        // screen resumes.
        SharedPrefs.putInt(R.drawable.icon_drawer_check, "currentSelectedMenuId");
    }
}
