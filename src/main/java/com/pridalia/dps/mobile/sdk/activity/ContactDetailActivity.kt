package com.pridalia.dps.mobile.sdk.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Back presses do nothing here, so the user leaves this screen only through the screen's own
 * actions.
 */
class ContactDetailActivity : AppCompatActivity() {
    override fun onBackPressed() {
        // Back presses are ignored on this screen.
    }
}
