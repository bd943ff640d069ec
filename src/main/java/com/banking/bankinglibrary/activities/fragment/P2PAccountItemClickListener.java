/*
 * Handles a pick in the account-choice dialog of P2PSendMoneyFragment. It reads the chosen account
 * from the row view's tag and stores it on the fragment. Only when the account differs does it
 * re-apply the typed amount, report the change and recompute fees. In every case it then closes
 * the dialog and keyboard, resets the transfer speed to the first delivery option and redraws the
 * summary.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeed;

import java.util.ArrayList;

public final class P2PAccountItemClickListener implements AdapterView.OnItemClickListener {

	public P2PAccountItemClickListener(P2PSendMoneyFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	public final P2PSendMoneyFragment fragment;
	public final Dialog dialog;

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The row view's tag must hold a P2PAccountDataContainer.
		P2PAccountDataContainer account = (P2PAccountDataContainer) view.getTag();
		// Compared by reference, so choosing the already selected object skips the amount, change
		// and fee steps.
		boolean changed = fragment.selectedAccount != account;
		fragment.setSelectedAccount(account);
		if (changed) {
			//Re-apply the entered amount for the newly selected account
			Editable inputMoney = fragment.amountInput.getText();
			fragment.amountInput.setText(inputMoney);
			P2PSendMoneyFragment.onAccountChanged(fragment);
			fragment.updateFees();
		}
		dialog.dismiss();
		fragment.hideKeyboard();
		ArrayList<P2PTransferSpeed> deliverySpeeds = fragment.deliverySpeeds;
		if (deliverySpeeds != null) {
			// The first delivery speed becomes the default after every pick. This needs at least
			// one entry whenever the list is not null.
			fragment.transferSpeed = deliverySpeeds.get(0).getDeliverySpeed();
		}
		fragment.refreshSummary();
	}
}
