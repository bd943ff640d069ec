/*
 * Handles a tap on the call-support control of the P2P registration error screen. It reads the
 * support phone number from the institution configuration. If the number is non-empty and the
 * device can place calls, it either dials the number or asks the host fragment for the CALL_PHONE
 * permission. An ActivityNotFoundException raised while dialing is caught inside the listener.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.text.TextUtils;
import android.view.View;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;
import app.device.DeviceCapabilities;
import app.device.PermissionUtils;
import app.device.ServiceLocator;

public final class CallSupportClickListener implements View.OnClickListener
{
    public final P2PRegistrationErrorFragment fragment;

    public CallSupportClickListener(P2PRegistrationErrorFragment p2pregistrationerrorfragment)
    {
        fragment = p2pregistrationerrorfragment;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            Utils.refreshLogSetting();
            String phoneNumber = ((FISpecificConfiguration)ServiceLocator.getConfiguration(FISpecificConfiguration.class)).getPhone().getPhoneNumber();
            Utils.refreshLogSetting();
            P2PRegistrationErrorFragment listener;
            // Both guards must hold; with an empty number or no telephony hardware the tap does
            // nothing.
            if(!TextUtils.isEmpty(phoneNumber) && DeviceCapabilities.hasTelephonyFeature())
            {
                // The request branch is reached only when the permission is denied and no request
                // has been made yet; otherwise the number is read from configuration again and
                // dialed.
                if(PermissionUtils.permissionRequested || !PermissionUtils.isPermissionDenied(fragment.getContext(), Manifest.permission.CALL_PHONE))
                {
                    Utils.dialPhone(((FISpecificConfiguration)ServiceLocator.getConfiguration(FISpecificConfiguration.class)).getPhone().getPhoneNumber());
                } else
                {
                    listener = fragment;
                    PermissionUtils.requestPermissionFromFragment(5, listener, Manifest.permission.CALL_PHONE);
                }
            }
        }
        catch(ActivityNotFoundException activitynotfoundexception)
        {
            activitynotfoundexception.getMessage();
            Utils.refreshLogSetting();
        }
    }
}
