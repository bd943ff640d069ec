package com.banking.bankinglibrary.model.datacontainer.receipts;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/** An access token to the receipts service that the bank issued for the signed-in user. */
public class IntegrationUserTokenDataContainer extends BaseDataContainer {
    /**
     * Null when the answer carries no token, so check it before use.
     */
    public String accessToken;
}
