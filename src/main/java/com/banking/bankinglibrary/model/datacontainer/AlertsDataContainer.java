package com.banking.bankinglibrary.model.datacontainer;

import java.util.ArrayList;
import java.util.List;

import items.ListItem;

/**
 * The user's alert subscriptions, the kinds of alert the bank sends, and the accounts an alert
 * can watch.
 */
public class AlertsDataContainer extends BaseDataContainer {
    /**
     * All three start empty rather than null.
     */
    private List<ListItem> subscriptions = new ArrayList<>();
    private List<ListItem> types = new ArrayList<>();
    private List<ListItem> accounts = new ArrayList<>();

    public List<ListItem> getSubscriptions() {
        return subscriptions;
    }

    public List<ListItem> getTypes() {
        return types;
    }

    /**
     * These return the live lists, not copies.
     */
    public List<ListItem> getAccounts() {
        return accounts;
    }
}
