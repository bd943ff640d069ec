/*
 * Hosts the eBill enrollment fragment under the eBill title, with home navigation on and the
 * logout control shown.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayEBillEnrollmentActivity extends IFSActivityController
{

	@Override
	public final void onCreate( Bundle theSavedInstanceState )
	{
		super.onCreate( theSavedInstanceState );
	
		inflateContent( R.layout.ebill_enrollment_acitivity_layout, new int[] { R.id.ebill_enrollment_fragment }, false );
	
		actionBarWrapper.setTitle( R.string.bill_pay_ebill_label );
		actionBarWrapper.setHomeEnabled( true );
		// 0 equals View.VISIBLE, so the logout control is shown.
		setLogoutVisibility( 0 );
	}

}
