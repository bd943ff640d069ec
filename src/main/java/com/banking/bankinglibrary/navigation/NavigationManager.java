package com.banking.bankinglibrary.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.RDCGetStartedActivity;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.activities.UserAccessActivity;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.NavigationItemTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.device.ServiceLocator;
import logging.AppLogger;

/**
 * The navigation entries of the signed-in user, built from the user configuration, and the
 * opening of the screen behind an entry.
 */
public final class NavigationManager {
    /**
     * A bottom navigation bar holds at most five tabs.
     */
    public static final int MAX_BOTTOM_NAV_ITEMS = 5;

    private static List<Item> items;
    private static Item currentItem;

    private NavigationManager() {
    }

    /**
     * @return the top level entries; empty while no user configuration is loaded
     */
    public static synchronized List<Item> getItems() {
        if (items == null) {
            List<Item> loaded = new ArrayList<>();
            Navigation navigation = ServiceLocator.getConfiguration(Navigation.class);
            if (navigation != null) {
                for (NavigationItemTO to : navigation.getItems()) {
                    if (to != null) {
                        loaded.add(new Item(to));
                    }
                }
                // Cached only once a configuration exists, so a later sign-in loads its own.
                items = Collections.unmodifiableList(loaded);
            }
            return loaded;
        }
        return items;
    }

    /**
     * Forgets the entries and the current entry, e.g. on logout.
     */
    public static synchronized void reset() {
        items = null;
        currentItem = null;
    }

    /**
     * @return the entries shown as bottom navigation tabs, in order
     */
    public static List<Item> getBottomNavItems() {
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
            if (label.equals(tab.fetchLabel()) || findByLabel(tab.navigationItemTO.getSubItems(), label) != null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the entry with this feature id, at any level; null for none
     */
    public static Item findItem(String id) {
        if (id == null) {
            return null;
        }
        NavigationItemTO to = findById(toList(getItems()), id);
        return to != null ? new Item(to) : null;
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
        NavigationItemTO to = findByLabel(toList(getItems()), label);
        if (to != null) {
            navigate(activity, new Item(to));
        } else {
            AppLogger.log("NavigationManager: no entry for %s", label + " (from " + source + ")");
        }
    }

    /**
     * Opens the screen behind the entry: the page of an SSO entry, or the app's own screen.
     */
    public static void navigate(Activity activity, Item item) {
        Intent intent = null;
        if (item.getType() == Item.Type.SSO) {
            if (!TextUtils.isEmpty(item.navigationItemTO.url)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.navigationItemTO.url));
                intent.putExtra("KEY_SSO_WEBVIEW_TITLE", item.fetchLabel());
            }
        } else if (StaticNavigationItem.fromId(item.getFeatureId()) == StaticNavigationItem.BILLPAY) {
            intent = new Intent(activity, BillPayActivity.class);
        } else if (StaticNavigationItem.fromId(item.getFeatureId()) == StaticNavigationItem.RDC
                || StaticNavigationItem.fromId(item.getFeatureId()) == StaticNavigationItem.BMA_RDC) {
            intent = new Intent(activity, RDCGetStartedActivity.class);
        } else if (StaticNavigationItem.fromId(item.getFeatureId()) == StaticNavigationItem.SETTINGS) {
            intent = new Intent(activity, SettingsActivity.class);
        } else if (StaticNavigationItem.fromId(item.getFeatureId()) == StaticNavigationItem.BMA_USER_ACCESS) {
            intent = new Intent(activity, UserAccessActivity.class);
        }
        if (intent == null) {
            AppLogger.log("NavigationManager: no screen for %s", item.getFeatureId());
            return;
        }
        synchronized (NavigationManager.class) {
            currentItem = item;
        }
        intent.putExtra("BOTTOM_NAV_SELECTION_ID", getBottomNavId(item.fetchLabel()));
        activity.startActivity(intent);
    }

    private static List<NavigationItemTO> toList(List<Item> items) {
        List<NavigationItemTO> list = new ArrayList<>();
        for (Item item : items) {
            list.add(item.navigationItemTO);
        }
        return list;
    }

    private static NavigationItemTO findById(List<NavigationItemTO> items, String id) {
        for (NavigationItemTO to : items) {
            if (to == null) {
                continue;
            }
            if (id.equals(to.id)) {
                return to;
            }
            NavigationItemTO found = findById(to.getSubItems(), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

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
