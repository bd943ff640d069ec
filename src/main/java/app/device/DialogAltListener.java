/*
 * Dials the bank's phone number when the dialog's button is tapped, reading it from the FI
 * configuration held by ServiceLocator, then records a call event for analytics.
 */
package app.device;

import android.content.DialogInterface;

import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

/**
 * Listener for "Call" on the phone dialog: the bank's configured number is dialled.
 */
public final class DialogAltListener implements DialogInterface.OnClickListener {

	public final DialogFactory dialogFactory;

	public DialogAltListener(DialogFactory factory) {
		this.dialogFactory = factory;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The FI configuration must already be stored here, since getConfiguration returns null
		// before it has been loaded.
		FISpecificConfiguration configuration =
				(FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
		Utils.dialPhone(configuration.getPhone().getPhoneNumber());
		AnalyticsTracker.trackEvent(IfsAppEvent.CALL);
	}
}
