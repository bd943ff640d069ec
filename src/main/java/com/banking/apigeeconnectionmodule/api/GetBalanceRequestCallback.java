package com.banking.apigeeconnectionmodule.api;

import com.google.android.gms.wearable.DataMap;

/**
 * Receives the answer to {@link ApigeeConnection#getAccounts} for the watch, on the main thread:
 * the accounts as a data map ({@code accounts}: one map per account with the server's fields).
 */
public interface GetBalanceRequestCallback {

    /**
     * Gets the watch accounts map once the server has answered.
     */
    void onSuccess(DataMap dataMap);

    /**
     * Gets why no accounts map could be built for the watch.
     */
    void onError(ApigeeConnection.ErrorType type);
}
