package com.banking.bankinglibrary.model.JSON;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick balance accounts in the order the user gave them, each with whether it is on, as sent
 * to the server to save that order.
 */
public class QuickBalanceAccountOrder {
    private final List<WearBalance> accounts = new ArrayList<>();

    public void addAccounts(ArrayList<WearBalance> list) {
        // Appends in the list's order. Calling twice keeps both lists, duplicates included.
        accounts.addAll(list);
    }
}
