/*
 * Pairs an account id with its transactions. The list starts empty rather than null, and
 * getTransactions returns that same list, so changes to it change the container.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An account's transactions, newest first, as the bank sent them.
 */
public class TransactionsDataContainer extends BaseDataContainer {
    private String accountId;
    private ArrayList<HistoryItem> transactions = new ArrayList<>();

    public String getAccountId() {
        return accountId;
    }

    public List<HistoryItem> getTransactions() {
        return transactions;
    }
}
