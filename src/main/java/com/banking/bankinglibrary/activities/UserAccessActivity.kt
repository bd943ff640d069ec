/*
 * Shows the user-access screen in a single fragment container with its own title and toolbar mode
 * 0. Analytics is told of pause, resume and the user-access state. The screen reports
 * BMA_USER_ACCESS as its static navigation item.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.Menu
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import tracking.AnalyticsTracker

class UserAccessActivity : IFSActivityController() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = R.layout.user_access_activity
        actionBarWrapper.setTitle(R.string.user_access_screen_title)
        // Set before inflateContent so the content is built with toolbar mode 0.
        toolbarMode = 0
        inflateContent(contentView, intArrayOf(R.id.fragment_userAccess), false)
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Returning true makes the menu built by the superclass display.
        return true
    }

    override fun onPause() {
        super.onPause()
        // This activity is removed from the shared Utils listener set while paused.
        Utils.getSharedInstance().unregisterListener(this)
        AnalyticsTracker.trackPause()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.trackResume(this)
        AnalyticsTracker.trackState(IfsAppState.TRACK_USER_ACCESS)
    }

    /**
     * Identifies this screen to the navigation code.
     */
    override fun getStaticNavigationItem() = StaticNavigationItem.BMA_USER_ACCESS
}
