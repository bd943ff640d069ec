/*
 * Sets the payee history title, turns on home navigation, passes 0 to setNavigationIcon and
 * inflates the layout holding the payee history fragment.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Activity to display the Bill Pay Payee History
 */
public class BillPayPayeeHistoryActivity extends IFSActivityController
{

	@Override
	public final void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		actionBarWrapper.setTitle(R.string.bill_pay_payee_history_title);

		actionBarWrapper.setHomeEnabled(true);
		actionBarWrapper.setNavigationIcon( 0 );
		inflateContent( R.layout.bill_pay_payee_history_activity, new int[] { R.id.fragment_payee_history }, false);
	}
}
