package com.banking.bankinglibrary.model.datacontainer.p2p;

/** One of the user's accounts that money can be sent from. */
public class P2PAccountDataContainer {
    private String accountId;
    /**
     * Kept as the server's text; parse it before comparing it with an amount.
     */
    private String availableBalance;

    public String getAccountId() {
        return accountId;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }
}
