package com.banking.apigeeconnectionmodule.api;

import com.google.android.gms.wearable.DataMap;

/**
 * Receives the answer to {@link ApigeeConnection#getTransactionDetails} for the watch, on the main
 * thread: the account's transactions as a data map ({@code accountId}, {@code transactions}: one
 * map per transaction with the server's fields).
 */
public interface GetTransactionMapCallback {

    /**
     * Gets the watch transactions map for one account.
     */
    void onSuccess(DataMap dataMap);

    /**
     * Gets why the account's transactions map could not be built for the watch.
     */
    void onError(ApigeeConnection.ErrorType type);
}
