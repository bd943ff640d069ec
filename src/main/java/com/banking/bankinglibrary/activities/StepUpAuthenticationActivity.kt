/*
 * Hosts the step-up authentication fragment under a toolbar themed with the primary and accent
 * colours. The toolbar title comes from the KEY_SSO_WEBVIEW_TITLE extra, and a missing extra
 * leaves it blank. The logout icon uses ActionClickListener code 0, which casts back to this
 * activity to hide the keyboard and log out. The navigation icon gets a ScreenClickListener. Back
 * presses finish the screen.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.device.KeyboardVisibilityDetector
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.controller.IFSActivityController
import theme.ThemeColors
import tracking.AnalyticsTracker

class StepUpAuthenticationActivity : IFSActivityController() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        inflateContent(R.layout.activity_step_up_authentication, intArrayOf(R.id.fragment_step_up_authentication_id), false)
        AnalyticsTracker.trackState(IfsAppState.TRACK_STEP_UP_AUTHENTICATION_LAUNCH)
        actionBarWrapper.setHomeEnabled(false)

        val toolbar = findViewById<Toolbar>(R.id.sso_toolbar)
        toolbar.setBackgroundColor(ThemeColors.primaryColor())
        toolbar.setTitleTextColor(ThemeColors.getAccentColor())
        val overflow = toolbar.overflowIcon
        // The overflow icon may be null, so it is tinted only when present.
        overflow?.setTint(ThemeColors.getAccentColor())
        val bundle = intent.extras
        val title = bundle?.getString("KEY_SSO_WEBVIEW_TITLE")
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = title
        val logoutIcon = findViewById<ImageView>(R.id.logout_icon)
        logoutIcon.visibility = View.VISIBLE
        logoutIcon.setColorFilter(ThemeColors.getAccentColor())
        logoutIcon.setOnClickListener(ActionClickListener(this, 0))
        toolbar.setNavigationIcon(R.drawable.up_indicator)
        toolbar.setNavigationOnClickListener(ScreenClickListener(this, 0))

        val activityRootView = findViewById<View>(R.id.step_up_authentication_activity_layout_parent)
        // The keyboard listener is registered only when this activity has a parent activity.
        // Otherwise the bottom navigation is not toggled by the keyboard.
        if (getParent() != null) {
            KeyboardVisibilityDetector(activityRootView).addListener(visibilityListener)
        }
    }

    // Hides the bottom navigation while the keyboard is open
    val visibilityListener = object : KeyboardVisibilityDetector.KeyboardListener {
        override fun onKeyboardOpened(keyboardHeightInPx: Int) {
            if (bottomNavView != null) {
                bottomNavView.visibility = View.GONE
            }
        }

        override fun onKeyboardClosed() {
            if (bottomNavView != null) {
                bottomNavView.visibility = View.VISIBLE
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back finishes the activity directly and returns false instead of passing the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
