/*
 * Callback contract that hands an AccountDetailActivity to its implementer through
 * onAccountDetail.
 */
package com.banking.bankinglibrary.activities;

public interface AccountDetailCallback {
    void onAccountDetail(AccountDetailActivity activity);
}
