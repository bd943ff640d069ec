/*
 * Dispatches clicks for another set of unrelated screens through one View.OnClickListener keyed by
 * kind; onClick casts target to the type that kind expects, so a mismatched pair throws
 * ClassCastException on click. Actions include going back, logging out, showing the keyboard for a
 * memo field, clicking a submit button, requesting a cash code, opening a TIN account picker,
 * confirming saved-user removal and showing a crypto decline prompt.
 */
package com.banking.bankinglibrary.activities

import android.view.View
import android.view.inputmethod.InputMethodManager
import com.banking.bankinglibrary.activities.fragment.AmountEntryFragment
import com.banking.bankinglibrary.activities.fragment.BusinessTransferFragment
import com.banking.bankinglibrary.activities.fragment.DetailFragment
import com.banking.bankinglibrary.activities.fragment.MobileCashRequestCodeFragment
import com.banking.bankinglibrary.activities.fragment.PushNotificationSettingsFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AccountSelectionDialog
import com.banking.bankinglibrary.activities.fragment.dialogFragments.RemoveSavedUserDialog
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.controller.SharedListenerAdapter
import com.banking.nydig.flow.registration.view.CryptoRegistrationView
import com.obvora.internal.features.debug.ui.location.beacon.logs.PulsateDebugBeaconLogListFragment
import app.registry.SessionState
import tracking.AnalyticsTracker

class ScreenClickListener(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as StepUpAuthenticationActivity).onBackPressed()
            1 -> {
                val fragment = target as DetailFragment
                AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR)
                val activity = fragment.activity
                // Logout runs only when the fragment is attached to an IFSActivityController;
                // otherwise the click just records the analytics event.
                if (activity is IFSActivityController) {
                    activity.logout()
                }
            }
            2 -> {
                val fragment = target as BusinessTransferFragment
                // Focus is requested before showing the soft keyboard; the !! throws if the memo
                // field has not been set.
                fragment.memoEditText!!.requestFocus()
                (fragment.getSystemService("input_method") as InputMethodManager).showSoftInput(fragment.memoEditText, 0)
            }
            // Runs whatever click handling the submit button has, as if it had been tapped.
            3 -> (target as AmountEntryFragment).submitButton.performClick()
            4 -> (target as MobileCashRequestCodeFragment).viewModel.requestCode()
            5 -> {
                val fragment = target as PushNotificationSettingsFragment
                val container = SessionState.getInstance().tinAccounts
                // Unlike the deposit picker in ActivityClickListener, this dialog opens even when
                // there are no active accounts for push notifications.
                AccountSelectionDialog.newInstance(
                    container.activeTINAccountsForPushNotification,
                    container.selectedTINAccountForPushNotification,
                    SharedListenerAdapter(fragment)
                ).show(fragment.requireActivity().supportFragmentManager, "TIN_CHOICE_DIALOG")
            }
            6 -> {
                val dialog = target as RemoveSavedUserDialog
                // A null saved user name is passed to the removal callback as an empty string, and
                // the dialog is dismissed after the callback returns.
                dialog.onRemoveConfirmed.invoke(dialog.savedUserName ?: "")
                dialog.dismiss()
            }
            7 -> {
                val registrationView = target as CryptoRegistrationView
                // A null widget model, or any null prompt field, yields empty strings for the
                // header, text and button.
                registrationView.controllerListener.showDeclinePrompt(
                    registrationView.widgetModel?.declinePromptHeader ?: "",
                    registrationView.widgetModel?.declinePromptText ?: "",
                    registrationView.widgetModel?.declinePromptButton ?: ""
                )
            }
            else -> PulsateDebugBeaconLogListFragment.c1(target as PulsateDebugBeaconLogListFragment, view)
        }
    }
}
