package com.banking.bankinglibrary.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.ApprovalsActivity;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.JackHenryZelleActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.StepUpAuthenticationActivity;
import com.banking.bankinglibrary.activities.MCWActivity;
import com.banking.bankinglibrary.activities.MobileCashActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.MoreOptionsActivity;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.PridaliaZelleActivity;
import com.banking.bankinglibrary.activities.ReceiptsActivity;
import com.banking.bankinglibrary.activities.QuickAccessActivity;
import com.banking.bankinglibrary.activities.RDCGetStartedActivity;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.activities.UserAccessActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.NavigationItemTO;
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget;
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import app.device.ConfigStore;
import app.device.ServiceLocator;
import app.registry.SessionState;
import logging.AppLogger;

/**
 * The navigation entries, built from the bank's configuration: signed out from the FI
 * configuration, signed in from the user's configuration (ConfigStore); and the opening of the
 * screen behind an entry.
 */
public final class NavigationManager {
    /**
     * A bottom navigation bar holds at most five tabs.
     */
    public static final int MAX_BOTTOM_NAV_ITEMS = 5;

    /**
     * Every entry of the current navigation, at any level, by its key (Item.getGuid).
     */
    public static final LinkedHashMap<String, Item> navigationItems = new LinkedHashMap<>();
    /**
     * The widgets of the signed-in and of the signed-out navigation's pages, by id.
     */
    public static final LinkedHashMap<String, Widget> loggedInWidgets = new LinkedHashMap<>();
    public static final LinkedHashMap<String, Widget> loggedOutWidgets = new LinkedHashMap<>();

    /**
     * Null until a navigation has loaded; load() builds only while it is null, and reset() sets it
     * back.
     */
    private static List<Item> topItems;
    /**
     * Set only when navigate actually starts a screen.
     */
    private static Item currentItem;

    private NavigationManager() {
    }

    /**
     * Builds the entries from the configuration that applies now; nothing is kept while none is
     * loaded, so a later load is seen.
     */
    private static void load() {
        // Once built, the entries are kept until reset(); signing in or out does not rebuild them
        // by itself.
        if (topItems != null) {
            return;
        }
        boolean loggedIn = SessionState.getInstance().loggedIn;
        Navigation navigation = loggedIn ? ConfigStore.loadNavigation() : ServiceLocator.getConfiguration(Navigation.class);
        // Nothing is stored here, so topItems stays null and the next call tries to load again.
        if (navigation == null || navigation.getItems().isEmpty()) {
            return;
        }
        List<Item> loaded = new ArrayList<>();
        // Cleared first so entries of an earlier navigation do not linger. A guid met twice keeps
        // its first place in the order but takes the later entry.
        navigationItems.clear();
        for (NavigationItemTO to : navigation.getItems()) {
            if (to != null) {
                // Only top-level entries go into topItems; addAll puts each entry and all its
                // sub-entries into navigationItems.
                loaded.add(Item.of(to));
                addAll(to);
            }
        }
        // Only the map of the current state is refilled; the other keeps what it last held. A
        // widget id met twice keeps the later widget.
        LinkedHashMap<String, Widget> widgets = loggedIn ? loggedInWidgets : loggedOutWidgets;
        widgets.clear();
        for (NavigationListWidget widget : navigation.getWidgets()) {
            widgets.put(widget.id, widget);
        }
        // Set last, so a load that throws part way leaves topItems null and is retried. The list
        // is handed out as is, so it is made unmodifiable.
        topItems = Collections.unmodifiableList(loaded);
    }

    /**
     * Depth-first, each entry before its sub-entries; null sub-entries are skipped.
     */
    private static void addAll(NavigationItemTO to) {
        Item item = Item.of(to);
        navigationItems.put(item.getGuid(), item);
        for (NavigationItemTO sub : to.getSubItems()) {
            if (sub != null) {
                addAll(sub);
            }
        }
    }

    /**
     * @return the top level entries; empty while no configuration is loaded
     */
    public static synchronized List<Item> getItems() {
        load();
        // The loaded list is unmodifiable, so callers must copy it before changing it. Without a
        // navigation, each call gets a new empty list.
        return topItems != null ? topItems : new ArrayList<>();
    }

    /**
     * Forgets the entries and the current entry, e.g. on logout or once the user's configuration
     * is loaded.
     */
    public static synchronized void reset() {
        // The widget maps are left as they are; the next load of the same state refills its map.
        topItems = null;
        currentItem = null;
        navigationItems.clear();
    }

    /**
     * @return the entry with this key (guid, else feature id), or null
     */
    public static synchronized Item getItem(String key) {
        load();
        return navigationItems.get(key);
    }

    /**
     * @return the entries with these keys, in their order; unknown keys are left out
     */
    public static synchronized ArrayList<Item> getItemsByIds(List<String> keys) {
        load();
        ArrayList<Item> items = new ArrayList<>();
        // A key listed twice gives the entry twice.
        for (String key : keys) {
            if (navigationItems.containsKey(key)) {
                items.add(navigationItems.get(key));
            }
        }
        return items;
    }

    /**
     * @return the entries shown as bottom navigation tabs, in order
     */
    public static List<Item> getBottomNavItems() {
        // Top-level entries only: the first five flagged bottomNav, in configuration order.
        // Further flagged ones get no tab.
        List<Item> bottomNavItems = new ArrayList<>();
        for (Item item : getItems()) {
            if (item.navigationItemTO.bottomNav && bottomNavItems.size() < MAX_BOTTOM_NAV_ITEMS) {
                bottomNavItems.add(item);
            }
        }
        return bottomNavItems;
    }

    /**
     * @return the index of the tab with this label, or of the tab holding an entry with this
     * label; -1 for none
     */
    public static int getBottomNavId(String label) {
        if (label == null) {
            return -1;
        }
        List<Item> bottomNavItems = getBottomNavItems();
        for (int i = 0; i < bottomNavItems.size(); i++) {
            Item tab = bottomNavItems.get(i);
            // Tabs are tried in order and the first match wins; the sub-entry search goes to any
            // depth. The result indexes the bottom tabs, not getItems().
            if (label.equals(tab.fetchLabel()) || findByLabel(tab.navigationItemTO.getSubItems(), label) != null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the entry with this feature id, at any level; null for none
     */
    public static synchronized Item findItem(String id) {
        load();
        if (id == null) {
            return null;
        }
        // Scans in navigationItems order (depth-first), so when several entries share a feature id
        // the first one met wins.
        for (Item item : navigationItems.values()) {
            if (id.equals(item.getFeatureId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * @return the entry last opened through this manager, or null
     */
    public static synchronized Item getCurrentItem() {
        return currentItem;
    }

    /**
     * Opens the entry with this label; source names the screen it was picked on.
     */
    public static void navigate(Activity activity, String label, String source) {
        Item found = null;
        // The lock covers only the lookup; the screen is started outside it. The first entry with
        // the label, in depth-first order, is taken.
        synchronized (NavigationManager.class) {
            load();
            for (Item item : navigationItems.values()) {
                if (found == null && label != null && label.equals(item.fetchLabel())) {
                    found = item;
                }
            }
        }
        if (found != null) {
            navigate(activity, found);
            return;
        }
        AppLogger.log("NavigationManager: no entry for %s", label + " (from " + source + ")");
    }

    /**
     * Opens the entry through the screen the app is on.
     */
    public static void navigateToItem(IFSActivityController controller, Item item) {
        // Goes through navigate(Context, Item), so the controller is the context the screen starts
        // from.
        navigate(controller, item);
    }

    /**
     * Opens the entry with this feature id from any context.
     */
    public static void navigateToScreen(Context context, String screenId) {
        Item item = findItem(screenId);
        if (item != null) {
            navigate(context, item);
        } else {
            AppLogger.log("NavigationManager: no entry for %s", screenId);
        }
    }

    /**
     * Opens the screen behind the entry: the bank page of an SSO entry (step-up authentication),
     * a page or a section's landing page, or the app's own screen for its feature. A feature whose screen is not in this build
     * opens nothing; its branch goes with the other features' below.
     */
    public static void navigate(Context activity, Item item) {
        Intent intent = null;
        // Null for an unknown feature id. SSO, page and section entries are told apart by type
        // before any feature is looked at.
        StaticNavigationItem feature = StaticNavigationItem.fromId(item.getFeatureId());
        if (item.getType() == Item.Type.SSO) {
            // An SSO entry without a url opens nothing and is logged below.
            if (!TextUtils.isEmpty(item.navigationItemTO.url)) {
                intent = new Intent(activity, StepUpAuthenticationActivity.class).setData(Uri.parse(item.navigationItemTO.url));
                intent.putExtra("KEY_SSO_WEBVIEW_TITLE", item.fetchLabel());
            }
        } else if (item.getType() == Item.Type.PAGE) {
            intent = new Intent(activity, MoreOptionsActivity.class);
        } else if (item.getType() == Item.Type.SECTION) {
            // A section passes its guid so the menu shows that group; a page passes none.
            intent = new Intent(activity, MoreOptionsActivity.class).putExtra("MENU_GROUP", item.getGuid());
        } else if (feature == StaticNavigationItem.ACCOUNTS) {
            intent = new Intent(activity, AccountDetailActivity.class);
        } else if (feature == StaticNavigationItem.LOCATIONS) {
            intent = new Intent(activity, LocationActivity.class);
        } else if (feature == StaticNavigationItem.MESSAGES) {
            intent = new Intent(activity, MessagesActivity.class);
        } else if (feature == StaticNavigationItem.TRANSFERS
                || feature == StaticNavigationItem.BMA_TRANSFERS) {
            intent = new Intent(activity, TransferActivity.class);
        } else if (feature == StaticNavigationItem.JHAZELLE) {
            intent = new Intent(activity, JackHenryZelleActivity.class);
        } else if (feature == StaticNavigationItem.ZELLE) {
            intent = new Intent(activity, PridaliaZelleActivity.class);
        } else if (feature == StaticNavigationItem.RECEIPTS) {
            intent = new Intent(activity, ReceiptsActivity.class);
        } else if (StaticNavigationItem.fromId(item.getFeatureId()) == StaticNavigationItem.BILLPAY) {
            intent = new Intent(activity, BillPayActivity.class);
        } else if (StaticNavigationItem.fromId(item.getFeatureId()) == StaticNavigationItem.MOBILE_CASH) {
            // With the cardless ATM withdrawal on, mobile cash is that; else it is the access code.
            intent = new Intent(activity, Utils.isMobileCashAvailable() ? MCWActivity.class : MobileCashActivity.class);
        } else if (StaticNavigationItem.fromId(item.getFeatureId()) == StaticNavigationItem.RDC
                || StaticNavigationItem.fromId(item.getFeatureId()) == StaticNavigationItem.BMA_RDC) {
            intent = new Intent(activity, RDCGetStartedActivity.class);
        } else if (StaticNavigationItem.fromId(item.getFeatureId()) == StaticNavigationItem.SETTINGS) {
            intent = new Intent(activity, SettingsActivity.class);
        } else if (StaticNavigationItem.fromId(item.getFeatureId()) == StaticNavigationItem.BMA_USER_ACCESS) {
            intent = new Intent(activity, UserAccessActivity.class);
        } else if (feature == StaticNavigationItem.APPROVALS) {
            intent = new Intent(activity, ApprovalsActivity.class);
        } else if (feature == StaticNavigationItem.P2P && Utils.isP2pAvailable()) {
            intent = new Intent(activity, P2PActivity.class);
        } else if (StaticNavigationItem.fromId(item.getFeatureId()) == StaticNavigationItem.QUICK_ACCESS) {
            intent = new Intent(activity, QuickAccessActivity.class);
        }
        if (intent == null) {
            AppLogger.log("NavigationManager: no screen for %s", item.getFeatureId());
            return;
        }
        // Recorded under the same class lock that getCurrentItem reads it under.
        synchronized (NavigationManager.class) {
            currentItem = item;
        }
        // -1 when the entry lies under no tab.
        intent.putExtra("BOTTOM_NAV_SELECTION_ID", getBottomNavId(item.fetchLabel()));
        // Android starts an activity from a non-Activity context (an application or a service)
        // only with FLAG_ACTIVITY_NEW_TASK.
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * Carries out a push message's actions: opens the entry the first "navigate" action names.
     * @return false when no action names an entry
     */
    public static boolean navigateTo(Activity activity, List<actions.ActionParser.Action> actions) {
        // Actions are tried in order; other types, and targets that name no entry, are skipped.
        // The target is a feature id. An empty list gives false.
        for (actions.ActionParser.Action action : actions) {
            Item item = "navigate".equals(action.type) ? findItem(action.target) : null;
            if (item != null) {
                navigate(activity, item);
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first, each entry before its sub-entries; each one is wrapped in an Item only to read
     * its label. Null entries are skipped.
     */
    private static NavigationItemTO findByLabel(List<NavigationItemTO> items, String label) {
        if (label == null) {
            return null;
        }
        for (NavigationItemTO to : items) {
            if (to == null) {
                continue;
            }
            if (label.equals(new Item(to).fetchLabel())) {
                return to;
            }
            NavigationItemTO found = findByLabel(to.getSubItems(), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
