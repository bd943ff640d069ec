package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * How the user's accounts are shown: whether a credit card shows its available cash advance.
 */
public class AccountsConfiguration {
    private boolean showCashAdvanceAmounts;

    public boolean shouldShowCashAdvanceAmounts() {
        return showCashAdvanceAmounts;
    }
}
