package com.banking.bankinglibrary.activities.fragment;

import static android.Manifest.permission.CALL_PHONE;

import android.content.ActivityNotFoundException;
import android.text.TextUtils;
import android.view.View;

import app.device.DeviceCapabilities;
import app.device.PermissionUtils;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Listener for the phone button that dials the phone number of the fragment's data container.
 * If the call permission has not been requested yet and is not granted, the permission is
 * requested instead of dialing.
 */
public final class CallPhoneClickListener implements View.OnClickListener {

	public CallPhoneClickListener(P2PFIDataFragment fragment) {
		this.fragment = fragment;
	}

	public final P2PFIDataFragment fragment;

	@Override
	public void onClick(View v) {
		// Only ActivityNotFoundException is caught, so a missing dialer app is swallowed; any
		// other exception from the lookup or dial still propagates.
		try {
			Utils.refreshLogSetting();
			P2PFIDataContainer dataContainer = fragment.getFiDataContainer();
			if (dataContainer != null) {
				String phone = dataContainer.getPhoneNumber();
				// Empty phone numbers and devices without telephony do nothing at all, with no
				// permission prompt.
				if (!TextUtils.isEmpty(phone) && DeviceCapabilities.hasTelephonyFeature()) {
					// The permission check is skipped once any permission request has been made,
					// so after a refusal the dial is still attempted.
					if (PermissionUtils.permissionRequested || !PermissionUtils.isPermissionDenied(fragment.getContext(), CALL_PHONE)) {
						//Permission was already requested or is granted, simply perform call
						Utils.dialPhone(phone);
					} else {
						//Permission has never been requested and hasn't been granted,
						//so init the permission request
						PermissionUtils.requestPermissionFromFragment(5,
								fragment, CALL_PHONE);
					}
				}
			}
		} catch (ActivityNotFoundException e) {
			e.getMessage();
			Utils.refreshLogSetting();
		}
	}
}
