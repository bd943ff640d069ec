/*
 * Holds one remote deposit transaction the bank returned; getTransaction gives null until the
 * field is filled.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/**
 * The deposit the bank took.
 */
public class RDCDepositDataContainer extends BaseDataContainer {
    private RemoteDepositTransaction transaction;

    public RemoteDepositTransaction getTransaction() {
        return transaction;
    }
}
