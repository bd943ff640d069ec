package com.banking.apigeeconnectionmodule.api;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;

/**
 * Receives the accounts and balances of an account request, on the main thread.
 */
public interface BalancesCallback {

    /**
     * @param balances the accounts in the order the server keeps for the user; never empty.
     */
    void onBalances(ArrayList<WearBalance> balances);

    /**
     * @param error why no accounts came back ({@link ApigeeConnection.ErrorType#NO_ACCOUNTS} for an
     *              empty list).
     */
    void onError(ApigeeConnection.ErrorType error);
}
