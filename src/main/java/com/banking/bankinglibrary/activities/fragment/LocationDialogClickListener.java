/*
 * Handles a button press on a dialog shown by LocationFragment. It closes the dialog, turns row
 * clicks on or off based on whether the fragment has an item listener, then refreshes the list.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.widget.AdapterView;

public final class LocationDialogClickListener implements android.content.DialogInterface.OnClickListener {

	public LocationDialogClickListener(LocationFragment fragment) {
		this.fragment = fragment;
	}

	public final LocationFragment fragment;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		final AdapterView<?> listView = fragment.listView;
		if (listView != null) {
			// The fragment itself is installed as the row handler. With no itemListener, rows are
			// left without a click handler.
			if (fragment.itemListener != null)
				listView.setOnItemClickListener(fragment);
			else
				listView.setOnItemClickListener(null);
		}
		fragment.updateList();
	}
}
