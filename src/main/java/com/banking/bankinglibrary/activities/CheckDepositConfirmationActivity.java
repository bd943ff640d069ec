/*
 * Inflates the check deposit confirmation layout with its fragment and titles the screen with the
 * terminal success string.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Displays the confirmation of a deposited check.
 */
public class CheckDepositConfirmationActivity extends IFSActivityController
{

	@Override
	public final void onCreate( Bundle theSavedInstanceState )
	{
		super.onCreate( theSavedInstanceState );

		actionBarWrapper.setTitle( R.string.terminal_success_screen_title );

		inflateContent( R.layout.rdc_checkdepositconfirmation_activity, new int[] { R.id.fragment_rdccheckdepositconfirmation }, false );
	}

}
