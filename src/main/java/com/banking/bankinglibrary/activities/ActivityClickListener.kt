/*
 * Routes clicks for several unrelated screens through one View.OnClickListener: the constructor
 * takes a target and a kind number, and onClick casts the target to the type that kind expects and
 * runs that screen's action. A kind paired with the wrong target type fails with a
 * ClassCastException at click time. Kind 3 holds the deposit amount and image validation; the
 * other kinds open an account picker, go back, accept a bill pay disclosure, confirm removal of a
 * saved user, or forward the click to debug log fragments.
 */
package com.banking.bankinglibrary.activities

import android.text.TextUtils
import android.view.View
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.AmountEntryFragment
import com.banking.bankinglibrary.activities.fragment.BillPayDisclosureFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AccountSelectionDialog
import com.banking.bankinglibrary.activities.fragment.dialogFragments.RemoveSavedUserDialog
import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.controller.CaptureSettings
import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureData
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosureAcceptInfoObj
import com.banking.bankinglibrary.utils.Utils
import com.banking.cardhub.controllers.CardHubDetailController
import com.obvora.internal.features.debug.ui.location.beacon.logs.PulsateDebugBeaconLogListFragment
import com.obvora.internal.features.debug.ui.location.geofence.logs.PulsateDebugGeofenceLogListFragment
import app.registry.SessionState
import x2.AnalyticsTracker
import z.TinSelectionCallback

class ActivityClickListener(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any kind other than 0 to 6 falls to the else branch, so an unlisted kind is treated as
        // the geofence log fragment case.
        when (kind) {
            0 -> {
                val activity = target as DepositCheckActivity
                val container = SessionState.getInstance().tinAccounts
                val activeTINAccountsForRDC = container.activeTINAccountsForRDC
                // With no active TIN accounts for deposit the click does nothing; otherwise the
                // picker opens with the current selection and a TinSelectionCallback of kind 1
                // bound to the activity.
                if (!activeTINAccountsForRDC.isEmpty()) {
                    AccountSelectionDialog.newInstance(
                        activeTINAccountsForRDC,
                        container.selectedTINAccountForRDC,
                        TinSelectionCallback(activity, 1)
                    ).show(activity.supportFragmentManager, "TIN_CHOICE_DIALOG")
                }
            }
            1 -> (target as SSOErrorActivity).onBackPressed()
            2 -> {
                val fragment = target as BillPayDisclosureFragment
                fragment.showLoading(102)
                val data = AcceptDisclosureData()
                // The disclosure id, type and timestamp are copied from the loaded disclosure; if
                // the view model holds no disclosure yet, the !! throws after showLoading has
                // already been called.
                val value = fragment.viewModel.disclosure.value!!
                data.disclosureId = value.disclosureId
                data.disclosureType = value.disclosureType
                data.timestamp = value.timestamp
                fragment.submitRequest(BillPayDisclosureAcceptInfoObj(data))
            }
            3 -> {
                val fragment = target as AmountEntryFragment
                // Set only when every validation below has passed
                var isValid = false
                // Checks run in a fixed order and only the first failure is shown: account chosen,
                // amount parses, amount within minimum and maximum, both images present, then
                // front error, front status code, back error.
                if (fragment.selectedAccountIndex == -1) {
                    fragment.showInfoDialog(R.string.RDCAlertMessage_select_account, R.string.Dialog_Information_Title)
                } else {
                    // The maximum is a shared static string on AmountEntryFragment parsed on every
                    // click; a non-numeric value throws NumberFormatException here.
                    val maxAmount = AmountEntryFragment.maxAmount.trim().toFloat()
                    // Whitespace is stripped before parsing, so "1 000.50" becomes 1000.5; text
                    // that is still not a number gets the amount-entry message.
                    val amount = fragment.getEnteredAmount().trim().replace(Regex("\\s"), "").toFloatOrNull()
                    if (amount == null) {
                        fragment.showInfoDialog(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title)
                        // Returning leaves onClick at once, so no later check runs and no deposit
                        // starts.
                        return
                    }
                    // The minimum falls back to 0.01 when the resource string is empty, so with
                    // that default an amount of 0.005 gets the enter-amount message while 0.01
                    // passes.
                    val minAmount = Utils.getString(R.string.transfer_min_amount)
                    if (amount < (if (Utils.isNullOrEmpty(minAmount)) "0.01" else minAmount).toFloat()) {
                        fragment.showInfoDialog(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title)
                    } else if (amount > maxAmount) {
                        val message = Utils.getStringForId(
                            R.string.Invalid_max_ammount_filled,
                            Utils.formatCurrency(AmountEntryFragment.maxAmount)
                        )
                        fragment.showMessageDialog(R.string.Dialog_Information_Title, message)
                    } else if (fragment.hasFrontImage && fragment.hasBackImage) {
                        // A hard-error object takes priority over the plain error message string;
                        // an empty message falls back to the
                        // RDCAlertMessage_network_error_front_image info dialog.
                        if (fragment.frontImageError) {
                            val errors = AmountEntryFragment.frontImageHardErrors
                            val mStrUserErrorMessage = if (errors != null) {
                                errors.mStrUserErrorMessage
                            } else {
                                AmountEntryFragment.frontImageErrorMessage
                            }
                            if (TextUtils.isEmpty(mStrUserErrorMessage)) {
                                fragment.showInfoDialog(
                                    R.string.RDCAlertMessage_network_error_front_image,
                                    R.string.Dialog_Information_Title
                                )
                            } else {
                                fragment.showMessageDialog(R.string.AlertTitle_Error, mStrUserErrorMessage)
                            }
                        } else if (AmountEntryFragment.frontImageStatusCode == 1016) {
                            fragment.showInfoDialog(R.string.RDCAlertMessage_front_processing, R.string.Dialog_Information_Title)
                        } else if (fragment.backImageError) {
                            val errors = AmountEntryFragment.backImageHardErrors
                            val mStrUserErrorMessage = if (errors != null) {
                                errors.mStrUserErrorMessage
                            } else {
                                AmountEntryFragment.backImageErrorMessage
                            }
                            if (TextUtils.isEmpty(mStrUserErrorMessage)) {
                                fragment.showInfoDialog(
                                    R.string.RDCAlertMessage_network_error_front_image,
                                    R.string.Dialog_Information_Title
                                )
                            } else {
                                fragment.showMessageDialog(R.string.AlertTitle_Error, mStrUserErrorMessage)
                            }
                        } else {
                            isValid = true
                        }
                    } else {
                        fragment.showInfoDialog(R.string.RDCAlertMessage_front_back_image, R.string.Dialog_Information_Title)
                    }
                }
                if (isValid) {
                    AnalyticsTracker.logEvent(IfsAppEvent.RDC_DEPOSIT_CHECK)
                    // With confirmation off the deposit starts at once and receives the entered
                    // text as typed, not the whitespace-stripped value parsed above; with it on,
                    // showDepositConfirmation is called instead.
                    if (!CaptureSettings.confirmBeforeDeposit) {
                        fragment.showProgress(102)
                        fragment.depositCheck(fragment.getEnteredAmount())
                    } else {
                        fragment.showDepositConfirmation()
                    }
                }
            }
            4 -> {
                val dialog = target as RemoveSavedUserDialog
                // The saved user's name is formatted into the confirmation prompt before the
                // dialog is built and shown.
                val message = Utils.getStringForId(R.string.remove_saved_user_popup_message, dialog.savedUserName)
                dialog.createConfirmationDialog(message, false).show()
            }
            5 -> (target as CardHubDetailController).onBackPressed()
            6 -> PulsateDebugBeaconLogListFragment.g1(target as PulsateDebugBeaconLogListFragment, view)
            else -> PulsateDebugGeofenceLogListFragment.f1(target as PulsateDebugGeofenceLogListFragment, view)
        }
    }
}
