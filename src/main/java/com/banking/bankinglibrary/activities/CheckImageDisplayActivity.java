/*
 * A full-screen check image viewer. The action bar is hidden and a tablet or phone layout is
 * chosen. Each resume reports the check image state to analytics, and each pause reports a pause.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import app.device.DeviceCapabilities;
import tracking.AnalyticsTracker;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class CheckImageDisplayActivity extends IFSActivityController
{

	public static final int DEFAULT_INDEX = 0;

	@Override
	public final int getAppStateId()
	{
		return 13;
	}

	@Override
	public final void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// hide action bar & navigation menu
		actionBarWrapper.setVisible( false );

		// tablet layout
		if( DeviceCapabilities.isTablet() )
		{
			inflateContent( R.layout.check_display_activity_tab, new int[] { R.id.fragment_checkimagedisplay }, false );
		}
		else
		{
			inflateContent( R.layout.check_display_activity, new int[] { R.id.fragment_checkimagedisplay }, false );
		}
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		AnalyticsTracker.trackPause();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		AnalyticsTracker.trackResume( this );
		AnalyticsTracker.trackState( IfsAppState.CHECK_IMAGE );
	}

}
