/*
 * Opens the transfer screen from the transfer detail view, then closes the detail screen so it
 * does not stay behind the new activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.banking.bankinglibrary.activities.TransferActivity;

public final class OpenTransferClickListener implements View.OnClickListener {

	public OpenTransferClickListener(TransferDetailFragment fragment) {
		this.fragment = fragment;
	}

	public final TransferDetailFragment fragment;

	@Override
	public void onClick(View v) {
		final Context context = fragment.context;
		// The intent names TransferActivity explicitly and is built with the context held by the
		// fragment.
		Intent tranferIntent = new Intent(context, TransferActivity.class);
		fragment.startActivity(tranferIntent);
		fragment.closeScreen();
	}
}
