/*
 * Shows the bill pay disclosures screen. The navigation entry follows the session's TIN-account
 * flag, and the action bar is set from the launching intent. An empty host layout is inflated,
 * then a disclosures fragment is added that receives the current action bar title.
 */
package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BillPayDisclosureFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import app.registry.SessionState;

public class BillPayDisclosuresActivity extends IFSActivityController
{

	
	@Override
	public final StaticNavigationItem getStaticNavigationItem()
	{
		StaticNavigationItem result;
		
		// With useTinAccounts set, the BMA bill pay entry is reported; otherwise the plain BILLPAY
		// entry is.
		if( SessionState.getInstance().useTinAccounts )
		{
			result = StaticNavigationItem.BMA_BILL_PAY;
		}
		else
		{
			result = StaticNavigationItem.BILLPAY;;
		}
		
		return result;
	}
	
	@Override
	public final void onCreate( final Bundle theSavedInstanceState )
	{
		super.onCreate( theSavedInstanceState );

		Intent intent = getIntent();
		// A missing extra reads as false, which leaves the home button enabled.
		sessionActive = intent.getBooleanExtra( "IS_BOTTOM_NAVIGATION_MENU_ITEM", false );
		actionBarWrapper.setHomeEnabled( !sessionActive );		
		actionBarWrapper.setNavigationIcon( 0 );
		inflateContent(R.layout.bill_pay_disclosures_activity, null, false );

		BillPayDisclosureFragment disclosuresFragment = new BillPayDisclosureFragment();
		Bundle args = new Bundle();
		args.putString( "SCREEN_TITLE", getActionBarTitle() );
		disclosuresFragment.setArguments( args );
		
		showFragment( disclosuresFragment, R.id.bill_pay_disclosures_fragment );
	}
}
