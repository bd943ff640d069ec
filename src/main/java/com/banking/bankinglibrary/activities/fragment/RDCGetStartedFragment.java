/*
 * Introduces mobile deposit and starts DepositCheckActivity when the button is pressed. On a first
 * creation without a camera, the container fragment_rdcgetstarted is given an RDCNoCameraFragment
 * instead. The button click and the camera check are independent.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.DepositCheckActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;

import app.device.DeviceCapabilities;

/**
 * The start of mobile deposit: what it is and a button to begin. A device without a camera can't
 * capture checks, so it gets the "check deposit unavailable" screen (RDCNoCameraFragment) instead.
 */
public class RDCGetStartedFragment extends BaseBankingController {

    /** The dialog this screen shows, while it shows. */
    public AlertDialog alertDialog;

    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Set to null even when the dialog was not showing, so repeated calls are harmless.
        alertDialog = null;
    }

    public void F0() {
        dismissAlertDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.rdc_getstarted_fragment, container, false);
        rootView.findViewById(R.id.rdc_get_started_button).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // savedInstanceState is null only on first creation, so the swap happens once and is not
        // repeated when the screen is recreated.
        if (savedInstanceState == null && !DeviceCapabilities.hasCamera()) {
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.fragment_rdcgetstarted, new RDCNoCameraFragment())
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rdc_get_started_button) {
            Intent intent = new Intent(getActivity(), DepositCheckActivity.class);
            // The bottom-navigation flag is copied from this screen's own intent, and defaults to
            // false when absent.
            intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", getActivityIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false));
            startActivity(intent);
        } else {
            // Clicks on anything else are passed to the base controller.
            super.onClick(v);
        }
    }
}
