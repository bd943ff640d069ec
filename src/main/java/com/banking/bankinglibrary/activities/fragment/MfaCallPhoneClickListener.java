package com.banking.bankinglibrary.activities.fragment;

import static android.Manifest.permission.CALL_PHONE;

import android.view.View;

import app.device.PermissionUtils;
import app.device.ServiceLocator;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Listener for the phone button that dials the configured support phone number.
 * If the call permission has not been requested yet and is not granted, the permission is
 * requested instead of dialing.
 */
public final class MfaCallPhoneClickListener implements View.OnClickListener {

	public MfaCallPhoneClickListener(final MFAVerifyCodeFragment fragment) {
		this.fragment = fragment;
	}

	public final MFAVerifyCodeFragment fragment;

	@Override
	public void onClick(final View v) {
		// Once any permission has been requested, the number is dialed without checking again,
		// even if the earlier request was refused.
		if (PermissionUtils.permissionRequested || !PermissionUtils.isPermissionDenied(fragment.getContext(), CALL_PHONE)) {
			//Permission was already requested or is granted, simply perform call
			FISpecificConfiguration fiSpecificConfiguration = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
			Utils.dialPhone(fiSpecificConfiguration.getPhone().getPhoneNumber());
		} else {
			//Permission has never been requested and hasn't been granted,
			//so init the permission request
			PermissionUtils.requestPermissionFromFragment(5, fragment, CALL_PHONE);
		}
	}
}
