/*
 * Hosts the payee options fragment under the payee details title. The layout is inflated after the
 * title is set, and then the logout control is shown (0 is View.VISIBLE).
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayPayeeOptionsActivity extends IFSActivityController
{

	@Override
	public final void onCreate( Bundle theSavedInstanceState )
	{
		super.onCreate( theSavedInstanceState );
	
		actionBarWrapper.setTitle( R.string.bill_pay_payee_details_screen_title );
	
		inflateContent( R.layout.bill_pay_payee_options_activity, new int[] { R.id.bill_pay_payee_options_fragment }, false );
		setLogoutVisibility( 0 );
	}

}
