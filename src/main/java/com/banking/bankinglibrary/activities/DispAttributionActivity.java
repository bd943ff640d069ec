/*
 * Shows the attribution content with a layout chosen by device type. Tablets get home navigation
 * and, in landscape only, the contact-us title; phones get the IFF header title.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import app.device.DeviceCapabilities;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class DispAttributionActivity extends IFSActivityController {
    @Override
    public final void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        if( DeviceCapabilities.isTablet() )
        {
            actionBarWrapper.setHomeEnabled( true );

            // tablet landscape - show actionbar title
            if( Utils.isLandscape() )
            {
                actionBarWrapper.setTitle( R.string.NavBarTitle_ContactUs );
            }
            // Both branches use the same fragment id; only the layout differs.
            inflateContent( R.layout.disp_attribution_activity_tab,
                            new int[] { R.id.fragment_dispattribution }, false );
        }
        else
        {
            actionBarWrapper.setTitle( R.string.IFF_Header_Text );
            inflateContent( R.layout.disp_attribution_activity,
                            new int[] { R.id.fragment_dispattribution }, false );
        }
    }
}
