package com.banking.bankinglibrary.model.datacontainer;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;

/**
 * The quick balance accounts the home-screen widget shows, kept in the session until the widget
 * refreshes.
 */
public class QuickBalanceWidgetDataContainer extends BaseDataContainer {
    public final ArrayList<WearBalance> accounts;

    /**
     * Keeps the caller's list itself, so later changes to that list show here.
     */
    public QuickBalanceWidgetDataContainer(ArrayList<WearBalance> accounts) {
        this.accounts = accounts;
    }
}
