/*
 * Shows fingerprint settings in a fragment, titled with the device's biometric name when one is
 * available. The options menu shows or hides the logout control according to the session's login
 * state, and resume and pause are reported to analytics.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import app.registry.SessionState;
import tracking.AnalyticsTracker;

/**
 * Displays fingerprint settings.
 */
public class FingerPrintSettingsActivity extends IFSActivityController
{
	@Override
	public final void onCreate( Bundle theSavedInstanceState )
	{

		super.onCreate( theSavedInstanceState );
		inflateContent( R.layout.fingerprint_settings_activity, new int[] { R.id.fragment_fingerprint_settings }, false );
		String biometricAlgorithm = BiometricUtils.getBiometricName( getApplicationContext() );
		// An empty or null name leaves the title as the base class set it.
		if( ! TextUtils.isEmpty( biometricAlgorithm ) )
		{
			actionBarWrapper.setTitle( biometricAlgorithm );
		}

		actionBarWrapper.setHomeEnabled( true );

	}

	@Override
	public final boolean onCreateOptionsMenu( Menu theMenu )
	{
		super.onCreateOptionsMenu( theMenu );

		// Adding the toolbar to the activity
		getMenuInflater().inflate( actionBarWrapper.menuResId, theMenu );

		// Hide key along with Login button. if user is not logged in.
		boolean isLoggedIn = SessionState.getInstance().loggedIn;
		// INVISIBLE rather than GONE hides the logout control but keeps its space in the toolbar.
		if ( ! isLoggedIn )
		{
			setLogoutVisibility( View.INVISIBLE );
		}
		else
		{
			setLogoutVisibility( View.VISIBLE );
		}

		// Returning true tells Android to display the menu.
		return true;

	}

	@Override
	public final void onResume()
	{
		super.onResume();
		AnalyticsTracker.trackResume( this );
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		AnalyticsTracker.trackPause();
	}

}
