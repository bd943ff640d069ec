/*
 * Routes a click to one of several screens using an integer action code fixed when the listener is
 * built. The stored target is cast to the class that code expects, and a method on that target
 * does the work. A target of any other class makes the cast throw ClassCastException.
 */
package com.banking.bankinglibrary.activities

import android.view.View
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.BusinessTransferFragment
import com.banking.bankinglibrary.activities.fragment.BillPayFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmDialogFragment
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.utils.Utils
import app.device.DialogFactory
import com.obvora.internal.features.debug.ui.location.beacon.logs.PulsateDebugBeaconLogListFragment
import com.banking.bankinglibrary.activities.fragment.MobileCashRequestCodeFragment
import tracking.AnalyticsTracker

/**
 * Each view needs its own instance, because one listener serves only the single target and action
 * code given to its constructor.
 */
class ActionClickListener(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Codes 0 to 4 each name an expected target class. Every other value, negative ones
        // included, goes to the else branch.
        when(action) {
            // Logout from the toolbar
            0 -> {
                val activity = target as StepUpAuthenticationActivity
                activity.hideKeyboard()
                AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
                activity.logout()
            }
            // Choose the account for a TIN
            1 -> {
                val fragment = target as BusinessTransferFragment
                // The chooser is opened with the fixed value 101, so the fragment can tell this
                // request apart from others.
                fragment.showTinAccountChooser(101)
            }
            // Show the bill pay reject disclosure
            2 -> {
                val fragment = target as BillPayFragment
                val title = Utils.getFormattedString(R.string.bill_pay_reject_disclosure_header,fragment.payeeName)
                val message = Utils.getFormattedString(R.string.bill_pay_reject_disclosure_message,fragment.payeeName)
                // The title and message both insert the payee name. The dialog is built for the
                // fragment's host activity and shown at once.
                DialogFactory.getInstance().createDialog(103,title,message,-1,-1,false,-1,fragment.activity).show()
            }
            // Request a mobile cash code
            3 -> {
                val fragment = target as MobileCashRequestCodeFragment
                AnalyticsTracker.trackState(IfsAppState.MOBILE_CASH_CODE_REQUESTED)
                // The request button is disabled before the view model is asked for a code, so a
                // second tap cannot send a second request.
                fragment.binding.mobileCashRequestCodeBtnRequest.isEnabled = false
                fragment.viewModel.requestCode(fragment.account)
            }
            // Confirm the dialog and hand back its value
            4 -> {
                val fragment = target as ConfirmDialogFragment
                // A null selection is passed on as an empty string, so onConfirm always receives a
                // non-null value. The dialog is dismissed after the callback.
                fragment.onConfirm(fragment.selectedValue ?: "")
                fragment.dismiss()
            }
            else -> {
                // The cast target and the clicked view are handed to a static member of the debug
                // fragment.
                PulsateDebugBeaconLogListFragment.Y0(target as PulsateDebugBeaconLogListFragment, view)
            }
        }
    }
}
