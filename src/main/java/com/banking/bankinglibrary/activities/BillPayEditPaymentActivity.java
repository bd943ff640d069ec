/*
 * Hosts the bill pay edit-payment fragment under its title. The title is set before the layout is
 * inflated, and nothing is configured beyond what the base controller does.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayEditPaymentActivity extends IFSActivityController
{

	@Override
	public final void onCreate( Bundle theSavedInstanceState )
	{
		super.onCreate( theSavedInstanceState );

		actionBarWrapper.setTitle( Utils.getStringOrNull( R.string.bill_pay_edit_payment_title ) );

		inflateContent( R.layout.bill_pay_edit_payment, new int[] { R.id.bill_pay_edit_payment_fragment }, false );
	}
}
