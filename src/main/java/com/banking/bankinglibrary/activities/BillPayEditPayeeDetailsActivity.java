/*
 * Hosts the fragment for editing a payee's details. It sets the edit-payee title, shows the logout
 * control and registers the edit_payee_feature key.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class BillPayEditPayeeDetailsActivity extends IFSActivityController
{

	@Override
	public final void onCreate( Bundle theSavedInstanceState )
	{
		super.onCreate( theSavedInstanceState );
	
		actionBarWrapper.setTitle( Utils.getStringOrNull( R.string.bill_pay_edit_payee_screen_title ) );
	
		inflateContent( R.layout.bill_pay_edit_payee_details_activity, new int[] { R.id.bill_pay_edit_payee_details_fragment }, false );
		setLogoutVisibility( 0 );
	
		// This runs on every creation, so a recreated activity registers the key again.
		Utils.addKnownFeature( "edit_payee_feature" );
	}
}
