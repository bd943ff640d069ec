package app.device;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Registry of navigation menu items (Accounts, Transfers, Pay Bills, etc.)
 * Manages which items are visible based on feature flags and user preferences
 * Handles item sorting and padding for grid-based navigation layouts
 */
public class NavItemRegistry {

    // Predefined navigation menu items with icons and titles
    public static final NavItem websiteItem;
    public static final NavItem billPayItem;
    public static final NavItem offersItem;
    public static final NavItem locatorItem;
    public static final NavItem emptyItem;
    public static final NavItem p2pItem;
    public static final NavItem depositItem;
    public static ArrayList visibleItems;
    public static final ArrayList allItems;
    public static ArrayList paddedItems;

    // Static initializer block to set up default items
    static {
        NavItem accountsItem;
        NavItem transfersItem;
        NavItem moreItem;

        // Create default navigation items with icons and display order
        accountsItem = new NavItem(R.drawable.icon_accounts, R.drawable.icon_accounts, R.string.NavBarTitle_Accounts, 1);
        transfersItem = new NavItem(R.drawable.icon_transfers, R.drawable.icon_transfers, R.string.NavBarTitle_Transfers, 2);
        billPayItem = new NavItem(R.drawable.icon_billpay, R.drawable.icon_bills, R.string.NavBarTitle_PayBills, 3);
        depositItem = new NavItem(R.drawable.icon_check_dp, R.drawable.icon_check_dp, R.string.NavBarTitle_deposit, 4);
        p2pItem = new NavItem(R.drawable.icon_p2p, R.drawable.icon_p2p, R.string.NavBarTitle_P2P, 5);
        offersItem = new NavItem(R.drawable.icon_pr, R.drawable.icon_pr, R.string.NavBarTitle_Offers, 6);
        locatorItem = new NavItem(R.drawable.icon_location, R.drawable.icon_location, R.string.NavBarTitle_Locator, 7);
        moreItem = new NavItem(R.drawable.icon_more, R.drawable.icon_more, R.string.NavBarTitle_ContactUs, 8);
        websiteItem = new NavItem(R.drawable.icon_web, R.drawable.icon_web, R.string.NavBarTitle_Website, 9);

        // Empty item used as placeholder in grid layout
        emptyItem = new NavItem(R.drawable.icon_no_item, R.drawable.icon_no_item, R.string.noitem, -1);

        // Master list of all possible navigation items
        allItems = new ArrayList();

        // Add all items to master list
        allItems.add(accountsItem);
        allItems.add(transfersItem);
        allItems.add(billPayItem);
        allItems.add(depositItem);
        allItems.add(p2pItem);
        allItems.add(offersItem);
        allItems.add(locatorItem);
        allItems.add(moreItem);
        allItems.add(websiteItem);
    }

    /**
     * Builds list of visible navigation items based on feature flags
     * Filters out disabled features and adjusts grid layout
     */
    public static void buildNavigationItems() {
        boolean hasBillPay = Utils.getBooleanResource(R.bool.bill_pay_enabled);
        boolean hasWebsite = Utils.getBooleanResource(R.bool.default_website_enabled);
        // Accounts, transfers and more are never filtered out, so at least three items always
        // remain.
        boolean hasDeposit = Utils.getBooleanResource(R.bool.deposit_enabled);
        boolean hasP2P = Utils.isP2pAvailable();
        boolean hasExtra = Utils.isPurchaseRewardsEnabled();
        // Offers appear only when purchase rewards are enabled and the "hasActivePR" preference is
        // true.
        if (hasExtra)
            hasExtra = SharedPrefs.getBoolean("hasActivePR");

        ArrayList filteredItems = new ArrayList(allItems);

        if (!Utils.isMapsAvailable())
            filteredItems.remove(locatorItem);
        if (!hasBillPay)
            filteredItems.remove(billPayItem);
        if (!hasWebsite)
            filteredItems.remove(websiteItem);
        if (!hasExtra)
            filteredItems.remove(offersItem);
        if (!hasDeposit)
            filteredItems.remove(depositItem);
        if (!hasP2P)
            filteredItems.remove(p2pItem);

        Collections.sort(filteredItems);
        filteredItems.size();
        visibleItems = new ArrayList();

        int padRemainder = 0;
        // Pads up to a multiple of 3 for the grid. Example: 7 items leave remainder 1, so 2
        // fillers give 9. 6 items get no filler.
        if (filteredItems.size() % 3 != 0)
            padRemainder = 3 - filteredItems.size() % 3;

        // Copies the items in sorted order before the fillers are added.
        for (int i = 0; i < filteredItems.size(); i++)
            visibleItems.add((NavItem) filteredItems.get(i));

        System.err.println("!@# filler count = " + padRemainder + " -- -" + filteredItems.size());
        for (int i = 0; i < padRemainder; i++)
            visibleItems.add(emptyItem);

        Object[] filteredArray = filteredItems.toArray();
        // Built the same way as visibleItems: the sorted items followed by the same number of
        // fillers.
        paddedItems = new ArrayList();

        for (int i = 0; i < filteredArray.length; i++) {
            NavItem item = (NavItem) filteredArray[i];
            paddedItems.add(item);
        }

        // Repeat the same padding logic for the second list
        padRemainder = 0;
        if (filteredArray.length % 3 != 0)
            padRemainder = 3 - filteredArray.length % 3;

        for (int i = 0; i < padRemainder; i++)
            paddedItems.add(emptyItem);
    }
}
