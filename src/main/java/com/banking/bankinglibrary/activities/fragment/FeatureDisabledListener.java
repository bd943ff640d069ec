package com.banking.bankinglibrary.activities.fragment;

/**
 * OK on "quick balance is not offered" (dialog 8004): the dialog closes.
 */
public final class FeatureDisabledListener extends wearsettings.FeatureDisabledListener {
}
