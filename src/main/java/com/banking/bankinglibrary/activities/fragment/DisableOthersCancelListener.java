package com.banking.bankinglibrary.activities.fragment;

/**
 * Cancel on "quick balance is on for someone else" (dialog 8005): the dialog closes.
 */
public final class DisableOthersCancelListener extends wearsettings.FeatureDisabledListener {
}
