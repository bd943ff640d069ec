/*
 * Serves as a single click listener for many unrelated screens. It is built with a target object
 * and an integer kind, and on each click it casts the target to the type that kind expects and
 * calls into it. A target and kind that do not match are not caught when the listener is built,
 * but fail with ClassCastException on the first click. Kinds outside 0 to 10, including negatives,
 * fall to the else branch.
 */
package com.banking.bankinglibrary.activities.fragment

import android.view.View

import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.model.request.beans.VerifyOTPInfoObj
import com.banking.nydig.flow.sell.view.CryptoSellView
import com.banking.nydig.flow.tradedashboard.view.CryptoTradeDashboardView
import com.banking.settings.accountpreferences.controllers.AccountPreferencesController
import com.obvora.internal.features.debug.ui.location.geofence.map.PulsateDebugMapFragment
import analytics.AnalyticsTracker
import dates.DateItemView

// Routes a click to the handler selected by kind.
class OnClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
           when (kind) {

               0 -> {
                   val logoutFragment = target as ActionBarLogoutFragment
                   AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
                   logoutFragment.logout()
               }

               1 -> {
                   val target = target as DetailFragment
                   // When canCollapse is false, the click does nothing.
                   if (target.canCollapse) {
                     // Collapsing hides both the expanded body and its header, and nothing here
                     // shows them again.
                     target.expandedView.setVisibility(View.GONE)
                     target.expandedHeader.setVisibility(View.GONE)
                 }
               }

               2 -> {
                   val target = target as AmountEntryFragment
                   // The exit confirmation is shown only while confirmOnExit is set and exit has
                   // not yet been confirmed. Otherwise the fragment exits directly with the same
                   // code.
                   if (target.confirmOnExit && !target.exitConfirmed) {
                       target.showExitConfirmation(1002, target.exitConfirmed, AmountEntryFragment.EXIT_CONFIRMATION)
                   } else {
                       target.exit(1002)
                   }
               }

               // Kinds 3 and 4 both hand the click to the host activity's back handling. With no
               // attached activity the safe call makes it a no-op.
               3 -> {
                   (target as BackNavigatingFragment).activity?.onBackPressed()
               }

               4 -> {
                   (target as CancelableFragment).activity?.onBackPressed()
               }

               5 -> {
                   val target = target as SecurityCodeFragment
                   // If otpInput is null, the safe call gives null and toString() turns it into
                   // the string "null".
                   val OTPCode = target.otpInput?.text.toString()

                   // The passcode is stored only when verifyOtpInfo exists, but verifyOtp is
                   // called either way, including with null.
                   if (null != target.verifyOtpInfo) (target.verifyOtpInfo as VerifyOTPInfoObj).setOneTimePasscode(
                       OTPCode
                   )
                   target.verifyOtp(target.verifyOtpInfo)
               }

               6 -> {
                   val target = target as TransferFragment
                   // Passes the fragment to TransferFragment's onPrimaryButtonClicked instead of
                   // calling a method on the instance.
                   TransferFragment.onPrimaryButtonClicked(target)
               }

               7 -> {
                   (target as CryptoSellView).sellListener.onSellClicked()
               }

               8 -> {
                   (target as CryptoTradeDashboardView).controllerListener.onTradeClicked()
               }

               9 -> {
                   (target as DateItemView).listener.onItemClicked()
               }

               10 -> {
                   (target as AccountPreferencesController).onBackPressed()
               }

               else ->  PulsateDebugMapFragment.i1(target as PulsateDebugMapFragment, view)
            }
    }
}
