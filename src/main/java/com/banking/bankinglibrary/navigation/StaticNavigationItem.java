/*
 * Maps each feature id a navigation entry may carry to an app screen constant and the string
 * resource of its label; fromId turns an id string into a constant, and NavigationManager compares
 * that constant to choose which screen to open.
 */
package com.banking.bankinglibrary.navigation;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

/**
 * The app's own screens that navigation entries can open, by feature id.
 */
public enum StaticNavigationItem {
    /**
     * Ids match only by exact, case-sensitive equality, so "accounts" finds nothing; TRANSFERS and
     * BMA_TRANSFERS, RDC and BMA_RDC, BILLPAY and BMA_BILL_PAY, and JHAZELLE and ZELLE differ in
     * id but share one label.
     */
    ACCOUNTS("Accounts", R.string.navigation_accounts),
    TRANSFERS("Transfers", R.string.transfer_tab_title_transfers),
    BMA_TRANSFERS("Transfers.UI", R.string.transfer_tab_title_transfers),
    BILLPAY("BillPay", R.string.navigation_bill_pay),
    BMA_BILL_PAY("BMABillPay", R.string.navigation_bill_pay),
    LOCATIONS("Locations", R.string.navigation_locations),
    MESSAGES("Messages", R.string.navigation_messages),
    QUICK_ACCESS("QuickAccess", R.string.qb_text),
    MOBILE_CASH("MobileCash", R.string.navigation_mobile_cash),
    RDC("RDC", R.string.navigation_deposit),
    BMA_RDC("BMA_RDC", R.string.navigation_deposit),
    RECEIPTS("Receipts", R.string.navigation_receipts),
    REWARDS("Rewards", R.string.navigation_rewards),
    SETTINGS("Settings", R.string.navigation_settings),
    JHAZELLE("JHAZelle", R.string.navigation_zelle),
    ZELLE("Zelle", R.string.navigation_zelle),
    BMA_USER_ACCESS("UserAccess", R.string.user_access_screen_title),
    APPROVALS("Approvals", R.string.approvals_title),
    P2P("P2P", R.string.navigation_p2p),
    NYDIG("NYDIG", R.string.navigation_crypto);

    private final String id;
    private final int labelResourceId;

    StaticNavigationItem(String id, int labelResourceId) {
        this.id = id;
        this.labelResourceId = labelResourceId;
    }

    public String getId() {
        return id;
    }

    public int getLabelResourceId() {
        return labelResourceId;
    }

    /**
     * Every static item is one of the app's own screens.
     */
    public Item.Type getType() {
        return Item.Type.NATIVE;
    }

    /**
     * @return the static item with this feature id, or null
     */
    public static StaticNavigationItem fromId(String id) {
        for (StaticNavigationItem item : values()) {
            // Calling equals on the constant's id rather than on the argument means a null id
            // matches nothing and gives null instead of throwing.
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }
}
