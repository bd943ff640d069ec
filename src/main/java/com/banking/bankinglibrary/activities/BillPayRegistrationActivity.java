/*
 * Hosts the bill pay registration fragment. The navigation entry follows the session's TIN-account
 * flag, and the home button is disabled when the screen is launched from the bottom navigation
 * menu. Pressing home first hides the soft keyboard.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import app.registry.SessionState;

/**
 *
 *         BillPayRegistrationActivity.java Controller for the bill pay registration fragment.
 */
public class BillPayRegistrationActivity extends IFSActivityController
{

	@Override
	public final boolean onActionItemSelected( int theItemId )
	{
		if ( android.R.id.home == theItemId )
		{
			// The keyboard is hidden first; the item still goes to super for the normal home
			// handling.
			hideKeyboard();
		}
		return super.onActionItemSelected( theItemId );
	}

	@Override
	public final StaticNavigationItem getStaticNavigationItem()
	{
		StaticNavigationItem result;

		if ( SessionState.getInstance().useTinAccounts )
		{
			result = StaticNavigationItem.BMA_BILL_PAY;
		}
		else
		{
			result = StaticNavigationItem.BILLPAY;
		}

		return result;
	}

	@Override
	public final void onCreate( Bundle theSavedInstanceState )
	{
		super.onCreate( theSavedInstanceState );

		Intent intent = getIntent();
		// A missing extra reads as false, leaving home enabled.
		sessionActive = intent.getBooleanExtra( "IS_BOTTOM_NAVIGATION_MENU_ITEM", false );
		actionBarWrapper.setHomeEnabled( !sessionActive );
		inflateContent( R.layout.billpay_registration_activity_layout, new int[] { R.id.fragment_billpay_registration }, false );
	}
}
