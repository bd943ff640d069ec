/*
 * Shows the fragment's recent quick link on each tick of a three-second countdown with a
 * one-second interval, and hides it when the countdown finishes. The fragment and the link must
 * both be non-null.
 */
package com.banking.bankinglibrary.activities.fragment

import android.os.CountDownTimer
import android.view.View

class HighlightTimer(fragment: ApprovalsFragment?) :
        CountDownTimer(3000, 1000) {
    var fragment: ApprovalsFragment? = null
    override fun onFinish() {
        fragment!!.mRecentQuickLink!!.visibility = View.GONE
    }

    override fun onTick(millisUntilFinished: Long) {

        // set quick links
        fragment!!.mRecentQuickLink!!.visibility = View.VISIBLE
    }

    init {
        this.fragment = fragment
    }
}
