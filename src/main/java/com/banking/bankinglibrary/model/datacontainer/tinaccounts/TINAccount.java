package com.banking.bankinglibrary.model.datacontainer.tinaccounts;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.List;

/**
 * One business (TIN) profile of the user: its product user guid, which the session uses in
 * place of the user id when it is selected, and its accounts.
 */
public class TINAccount {
    /**
     * Matched exactly, and case-sensitively, by TINAccountsDataContainer.getTINAccountByGuid.
     */
    private String productUserGuid;
    private String name;
    private List<Account> accounts;

    public String getProductUserGuid() {
        return productUserGuid;
    }

    public String getName() {
        return name;
    }

    public void setAccounts(List<Account> accounts) {
        // Stores the list it is given, not a copy, so later changes to that list show here.
        this.accounts = accounts;
    }

    // ---- What business transfers show and send.

    private String locationName;
    private boolean retailTin;
    private boolean transfersEnabled;

    /** The profile's name as the transfer screens show it. */
    public String getLocationName() {
        return locationName;
    }

    /** A retail profile: the user's own, not a business's. */
    public boolean isRetailTin() {
        return retailTin;
    }

    /** Whether the user may move money from this profile's accounts. */
    public boolean isTransfersEnabled() {
        return transfersEnabled;
    }

    public List<Account> getAccounts() {
        // A null list gives a new empty list on each call, so anything added to it is lost.
        return accounts != null ? accounts : new java.util.ArrayList<>();
    }
}
