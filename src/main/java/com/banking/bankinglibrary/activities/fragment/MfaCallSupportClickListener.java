/*
 * Dials the institution's support number from the MFA out-of-band status screen. If the CALL_PHONE
 * permission is denied and no request has been made yet, it asks the fragment to request it
 * instead. This listener checks neither for an empty number nor for telephony support before
 * dialing.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.view.View;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import app.device.PermissionUtils;
import app.device.ServiceLocator;

public final class MfaCallSupportClickListener
        implements android.view.View.OnClickListener
{
    public final MFAOOBStatusFragment fragment;

    @Override
    public void onClick(View view)
    {
        if(PermissionUtils.permissionRequested || !PermissionUtils.isPermissionDenied(fragment.getContext(), Manifest.permission.CALL_PHONE))
        {
            com.banking.bankinglibrary.utils.Utils.dialPhone(((FISpecificConfiguration)ServiceLocator.getConfiguration(FISpecificConfiguration.class)).getPhone().getPhoneNumber());
        } else
        {
            BaseMfaFragment listener;
            listener = fragment;
            // The request goes through the fragment typed as BaseMfaFragment, with request code 5.
            PermissionUtils.requestPermissionFromFragment(5, listener, Manifest.permission.CALL_PHONE);
        }
    }

    public MfaCallSupportClickListener(MFAOOBStatusFragment mfaoobstatusfragment)
    {
        super();
        fragment = mfaoobstatusfragment;
    }
}
