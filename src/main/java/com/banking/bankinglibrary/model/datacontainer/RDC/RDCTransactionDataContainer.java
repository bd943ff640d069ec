package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.List;

/**
 * The user's past mobile deposits, as the bank lists them.
 */
public class RDCTransactionDataContainer extends BaseDataContainer {
    /**
     * No default, so null when the bank sent no list; check before iterating.
     */
    private List<RemoteDepositTransaction> remoteDepositTransactionsList;

    public List<RemoteDepositTransaction> getRemoteDepositTransactionsList() {
        return remoteDepositTransactionsList;
    }
}
