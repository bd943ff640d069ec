/*
 * Closes a quick balance settings dialog on any button, since which is ignored, then has the
 * fragment refresh its switch.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;

public final class QuickBalanceDismissListener implements android.content.DialogInterface.OnClickListener {

	public QuickBalanceDismissListener(QuickBalanceSettingsFragment fragment) {
		this.fragment = fragment;
	}

	public final QuickBalanceSettingsFragment fragment;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		fragment.refreshSwitch();
	}
}
