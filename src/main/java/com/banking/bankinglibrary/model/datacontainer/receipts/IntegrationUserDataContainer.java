package com.banking.bankinglibrary.model.datacontainer.receipts;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** The signed-in user's account with the receipts service, as the bank links them. */
public class IntegrationUserDataContainer extends BaseDataContainer {
    /**
     * Filled from the answer; it stays null when the answer leaves it out.
     */
    public String integrationUserInternalId;
}
