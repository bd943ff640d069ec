/*
 * Dialog click listener whose integer type chooses what the click does to a target object. Type 0
 * refreshes a login activity's view and dismisses the dialog; type 1 and any type other than 0, 1
 * or 2 call F0 and then onDialogConfirmed on an amount-entry or transfer fragment; type 2 calls F0
 * on an RDC get-started fragment and then tries to dial the configured phone number. The clicked
 * button index is not consulted.
 */
package com.banking.bankinglibrary.activities;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.banking.bankinglibrary.activities.fragment.AmountEntryFragment;
import com.banking.bankinglibrary.activities.fragment.RDCGetStartedFragment;
import com.banking.bankinglibrary.activities.fragment.TransferFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import app.device.DeviceCapabilities;
import app.device.PermissionUtils;
import app.device.ServiceLocator;

public final class DialogOnClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the onClick branch; target must be of the class that branch casts to, or a
     * ClassCastException is thrown.
     */
    public final int type;
    public final Object target;

    public DialogOnClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (type) {
            case 0: {
                LoginActivity activity = (LoginActivity) this.target;
                activity.refreshLoginView();
                // Only this branch dismisses the dialog explicitly.
                dialogInterface.dismiss();
                return;
            }
            case 1: {
                AmountEntryFragment fragment = (AmountEntryFragment) this.target;
                fragment.F0();
                fragment.onDialogConfirmed();
                return;
            }
            case 2: {
                RDCGetStartedFragment fragment = (RDCGetStartedFragment) this.target;
                fragment.F0();
                // Nothing is dialled when the configured phone number is null or empty, because
                // TextUtils.isEmpty treats both as empty.
                if (!TextUtils.isEmpty(((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class)).getPhone().getPhoneNumber())) {
                    // Devices without telephony return silently.
                    if (!DeviceCapabilities.hasTelephonyFeature()) return;
                    // Dials directly once a permission request has already been made or CALL_PHONE
                    // is not denied; otherwise requests CALL_PHONE from the fragment with request
                    // code 5 and does not dial on this click.
                    if (PermissionUtils.permissionRequested || !PermissionUtils.isPermissionDenied(fragment.getContext(), "android.permission.CALL_PHONE")) {
                        Utils.dialPhone(((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class)).getPhone().getPhoneNumber());
                    } else {
                        PermissionUtils.requestPermissionFromFragment(5, fragment, "android.permission.CALL_PHONE");
                    }
                }
                return;
            }
            // Covers type 3 and every other unmatched value, including negative ones.
            default: {
                TransferFragment fragment = (TransferFragment) this.target;
                fragment.F0();
                fragment.onDialogConfirmed();
            }
        }
    }
}
