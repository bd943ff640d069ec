package com.banking.bankinglibrary.model.datacontainer.tinaccounts;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.List;

/**
 * One business (TIN) profile of the user: its product user guid, which the session uses in
 * place of the user id when it is selected, and its accounts.
 */
public class TINAccount {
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
        this.accounts = accounts;
    }
}
