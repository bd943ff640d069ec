package com.banking.apigeeconnectionmodule.api;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;

/**
 * Receives the quick balance accounts of a request under the names the widget uses: onSuccess for
 * the accounts, onError as any {@link BalancesCallback}.
 */
public interface ApigeeCallback extends BalancesCallback {

    void onSuccess(ArrayList<WearBalance> quickBalanceAccountList);

    @Override
    default void onBalances(ArrayList<WearBalance> balances) {
        // Forwards BalancesCallback's onBalances to onSuccess, so an implementation writes only
        // onSuccess and onError.
        onSuccess(balances);
    }
}
