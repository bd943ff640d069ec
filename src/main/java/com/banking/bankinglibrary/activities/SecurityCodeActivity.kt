/*
 * Shows the security-code screen for one-time-password verification. On first creation it reads
 * the title, auth id, channel type and destination id from the launching intent, and after
 * recreation from the saved state, using the same string-resource keys that onSaveInstanceState
 * writes. These values fill a fresh VerifyOTPInfoObj, which is given to the SecurityCodeFragment
 * once the layout is inflated.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.MenuItem
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.SecurityCodeFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.request.beans.VerifyOTPInfoObj
import com.banking.bankinglibrary.utils.Utils
import navigation.NavigationHelper

class SecurityCodeActivity : IFSActivityController() {
    /**
     * Rebuilt in every onCreate from the four saved fields, so it is never saved itself.
     */
    var verifyOtpInfo: VerifyOTPInfoObj? = null
    var authId: String? = null
    var channelType: String? = null
    var destinationId: String? = null
    var screenTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a fresh launch. Otherwise the values written by onSaveInstanceState
        // are restored, so they survive rotation even if the intent changes.
        if (savedInstanceState == null)
        {
            val intent = intent
            screenTitle = intent.getStringExtra(Utils.getStringOrNull(R.string.title_id))
            authId = intent.getStringExtra(Utils.getStringOrNull(R.string.auth_id))
            channelType = intent.getStringExtra(Utils.getStringOrNull(R.string.protocol))
            destinationId = intent.getStringExtra(Utils.getStringOrNull(R.string.destination_id))
        }
        else
        {
            screenTitle = savedInstanceState.getString(Utils.getStringOrNull(R.string.title_id))
            authId = savedInstanceState.getString(Utils.getStringOrNull(R.string.auth_id))
            channelType = savedInstanceState.getString(Utils.getStringOrNull(R.string.protocol))
            destinationId = savedInstanceState.getString(Utils.getStringOrNull(R.string.destination_id))
        }
        val view = R.layout.security_code_activity
        actionBarWrapper.setHomeEnabled(true)
        actionBarWrapper.setTitle(screenTitle)
        actionBarWrapper.setNavigationMode(0)
        // Both fragment containers are created here. The SecurityCodeFragment lookup below depends
        // on this inflation having happened first.
        inflateContent(view, intArrayOf(R.id.fragment_SecurityCodeHeader, R.id.fragment_SecurityCodeFragment), false)
        verifyOtpInfo = VerifyOTPInfoObj()
        verifyOtpInfo!!.authId = authId
        verifyOtpInfo!!.channelType = channelType
        verifyOtpInfo!!.destId = destinationId
        // The cast assumes the layout places a SecurityCodeFragment in that container. Any other
        // fragment throws ClassCastException.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_SecurityCodeFragment) as SecurityCodeFragment
        fragment.verifyOtpInfo = verifyOtpInfo
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // Home/up is handled here and consumed by returning true. Other items go to the
        // superclass.
        if (itemId == android.R.id.home) {
            NavigationHelper.navigateUp(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keys must match those read in onCreate, or restored values come back null.
        outState.putString(Utils.getStringOrNull(R.string.title_id), screenTitle)
        outState.putString(Utils.getStringOrNull(R.string.auth_id), authId)
        outState.putString(Utils.getStringOrNull(R.string.protocol), channelType)
        outState.putString(Utils.getStringOrNull(R.string.destination_id), destinationId)
    }
}
