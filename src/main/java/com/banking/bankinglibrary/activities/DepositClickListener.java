/*
 * Handles two kinds of deposit clicks, chosen by kind. Kind 0, on the deposit screen, opens a
 * chooser of the session's active business (TIN) accounts for remote deposit. Any other kind
 * validates the amount-entry form and then either sends the deposit or asks the user to confirm
 * it. Validation runs in a fixed order: account chosen, amount parseable, amount within minimum
 * and maximum, both images captured, front image errors, front status code 1016, then back image
 * errors. The first failure shows its dialog and nothing is sent.
 */
package com.banking.bankinglibrary.activities;

import android.text.TextUtils;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.AmountEntryFragment;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AccountSelectionDialog;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.controller.CaptureSettings;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

import app.registry.SessionState;
import tracking.AnalyticsTracker;
import z.TinSelectionCallback;

/**
 * A copy of the deposit branches of ActivityClickListener (0: the business profile chooser of the
 * deposit screen, 3: validating and sending a deposit), which stays out of the build until every
 * branch of that merged dispatcher has its screen; then its callers point back at it and this copy
 * goes.
 */
public final class DepositClickListener implements View.OnClickListener {
    /**
     * A DepositCheckActivity for kind 0, or an AmountEntryFragment for any other kind. Each branch
     * casts it, so a mismatched type throws ClassCastException in onClick.
     */
    public final Object target;
    public final int kind;

    public DepositClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // With no active accounts for deposit, nothing is shown. Otherwise the dialog preselects
        // the session's current choice and reports back through TinSelectionCallback with 1.
        if (kind == 0) {
            DepositCheckActivity activity = (DepositCheckActivity) target;
            TINAccountsDataContainer container = SessionState.getInstance().tinAccounts;
            List<TINAccount> activeTINAccountsForRDC = container.getActiveTINAccountsForRDC();
            if (!activeTINAccountsForRDC.isEmpty()) {
                AccountSelectionDialog.newInstance(activeTINAccountsForRDC, container.getSelectedTINAccountForRDC(),
                        new TinSelectionCallback(activity, 1)).show(activity.getSupportFragmentManager(), "TIN_CHOICE_DIALOG");
            }
            return;
        }
        // Every kind other than 0 takes this amount-entry path, including 3.
        AmountEntryFragment fragment = (AmountEntryFragment) target;
        // Set only when every validation below has passed
        boolean isValid = false;
        // -1 means no account has been picked yet.
        if (fragment.selectedAccountIndex == -1) {
            fragment.showInfoDialog(R.string.RDCAlertMessage_select_account, R.string.Dialog_Information_Title);
        } else {
            // Amounts are compared as floats, so an entry equal to the maximum passes; for
            // example, a maximum of "5000" and an entry of "5000.00" both give 5000.0.
            float maxAmount = Float.parseFloat(AmountEntryFragment.maxAmount.trim());
            // Whitespace is stripped before parsing, so "1 000.50" becomes 1000.5; text that is
            // still not a number gets the amount-entry message.
            float amount;
            try {
                amount = Float.parseFloat(fragment.getEnteredAmount().trim().replaceAll("\\s", ""));
            } catch (NumberFormatException e) {
                fragment.showInfoDialog(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title);
                return;
            }
            // With no configured minimum the floor is 0.01, so an entry of 0 or 0.001 gets the
            // enter-amount message, and so does any negative entry.
            String minAmount = Utils.getStringOrNull(R.string.transfer_min_amount);
            if (amount < Float.parseFloat(TextUtils.isEmpty(minAmount) ? "0.01" : minAmount)) {
                fragment.showInfoDialog(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title);
            } else if (amount > maxAmount) {
                String message = Utils.getFormattedString(R.string.Invalid_max_ammount_filled,
                        Utils.formatCurrency(AmountEntryFragment.maxAmount));
                fragment.showMessageDialog(R.string.Dialog_Information_Title, message);
            } else if (fragment.hasFrontImage && fragment.hasBackImage) {
                if (fragment.frontImageError) {
                    // A hard error's user message takes priority over the plain error message.
                    // When the chosen message is empty, a generic network-error dialog is shown
                    // instead.
                    String message = AmountEntryFragment.frontImageHardErrors != null
                            ? AmountEntryFragment.frontImageHardErrors.mStrUserErrorMessage
                            : AmountEntryFragment.frontImageErrorMessage;
                    if (TextUtils.isEmpty(message)) {
                        fragment.showInfoDialog(R.string.RDCAlertMessage_network_error_front_image, R.string.Dialog_Information_Title);
                    } else {
                        fragment.showMessageDialog(R.string.AlertTitle_Error, message);
                    }
                } else if (AmountEntryFragment.frontImageStatusCode == 1016) {
                    fragment.showInfoDialog(R.string.RDCAlertMessage_front_processing, R.string.Dialog_Information_Title);
                } else if (fragment.backImageError) {
                    String message = AmountEntryFragment.backImageHardErrors != null
                            ? AmountEntryFragment.backImageHardErrors.mStrUserErrorMessage
                            : AmountEntryFragment.backImageErrorMessage;
                    if (TextUtils.isEmpty(message)) {
                        fragment.showInfoDialog(R.string.RDCAlertMessage_network_error_front_image, R.string.Dialog_Information_Title);
                    } else {
                        fragment.showMessageDialog(R.string.AlertTitle_Error, message);
                    }
                } else {
                    isValid = true;
                }
            } else {
                fragment.showInfoDialog(R.string.RDCAlertMessage_front_back_image, R.string.Dialog_Information_Title);
            }
        }
        // Reached with isValid true only when every check passed; each failing branch above has
        // already shown its own dialog.
        if (isValid) {
            AnalyticsTracker.trackEvent(IfsAppEvent.RDC_DEPOSIT_CHECK);
            // With confirmation off, progress is shown and the deposit is sent at once with the
            // entered text as typed, not the whitespace-stripped value. Otherwise the fragment
            // asks the user first.
            if (!CaptureSettings.confirmBeforeDeposit) {
                fragment.showProgress(102);
                fragment.depositCheck(fragment.getEnteredAmount());
            } else {
                fragment.showDepositConfirmation();
            }
        }
    }
}
