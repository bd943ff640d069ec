/*
 * Shows details for one user access entry. The entry is passed as a parcelable under the target
 * string-resource key and kept under the same key across recreation. The activity is added to the
 * shared Utils listeners only between onResume and onPause, and analytics is told of pause, resume
 * and the approval-details state.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration
import com.banking.bankinglibrary.utils.Utils
import navigation.NavigationHelper
import tracking.AnalyticsTracker

/**
 * Open so other screens can subclass it and reuse this setup.
 */
open class UserDetailActivity : IFSActivityController() {
    var user: UserAccessConfiguration.User? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // App features are registered before the user or layout is used.
        Utils.registerAppFeatures()
        // On a fresh launch the user comes from the intent, and after recreation from the bundle.
        // A missing extra leaves user null.
        user =
            if (savedInstanceState == null) intent.getParcelableExtra(Utils.getStringOrNull(R.string.target)) else savedInstanceState.getParcelable(
                Utils.getStringOrNull(R.string.target))
        val actionBar = actionBarWrapper
        actionBar.setTitle(Utils.getStringOrNull(R.string.user_details))
        val contentView = R.layout.user_detail_activity
        inflateContent(contentView, intArrayOf(R.id.fragment_userdetail), false)
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Home/up navigates up and consumes the event. Other items go to the superclass.
        if (itemId == android.R.id.home) {
            NavigationHelper.navigateUp(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Saved under the key onCreate reads, so the same user is restored after recreation.
        savedInstanceState.putParcelable(Utils.getStringOrNull(R.string.target), user)
    }

    override fun onPause() {
        super.onPause()
        // Undoes the registration made in onResume, so the shared instance holds this activity
        // only while it is resumed.
        Utils.getSharedInstance().unregisterListener(this)
        AnalyticsTracker.trackPause()
    }

    override fun onResume() {
        super.onResume()
        Utils.getSharedInstance().registerListener(this)
        AnalyticsTracker.trackResume(this)
        AnalyticsTracker.trackState(IfsAppState.TRACK_APPROVAL_DETAILS_USERS)
    }
}
