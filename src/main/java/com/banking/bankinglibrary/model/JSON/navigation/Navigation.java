package com.banking.bankinglibrary.model.JSON.navigation;

import com.banking.bankinglibrary.model.JSON.navigation.item.NavigationItemTO;
import com.banking.bankinglibrary.model.JSON.navigation.widget.NavigationListWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation, as the FI configuration (signed out) or the user configuration (signed in)
 * sends it: {"items": [{"id": "Accounts", "name": "accounts", "label": "Accounts", "type": "NATIVE",
 * "iconUrl": "...", "bottomNav": true, "subItems": [...]}, ...], "widgets": [{"id": "...",
 * "columnCount": "TWO_COLUMN", "sections": [{"title": "...", "itemIds": [...]}]}]}.
 */
public class Navigation {
    private List<NavigationItemTO> items;
    private List<NavigationListWidget> widgets;

    /**
     * @return the top level items; empty when the configuration has none
     */
    public List<NavigationItemTO> getItems() {
        // Each call with no items builds a new list, so anything added to that list is not kept
        // here.
        return items != null ? items : new ArrayList<>();
    }

    /**
     * @return the widgets the navigation's pages are made of
     */
    public List<NavigationListWidget> getWidgets() {
        return widgets != null ? widgets : new ArrayList<>();
    }

    /**
     * @return true when an item with this id is configured, at any level
     */
    public boolean hasNavigationItem(String id) {
        return contains(getItems(), id);
    }

    /**
     * Depth first, returning at the first match in any subtree. Null items are skipped. A null id
     * never matches, because equals is called on the item's id.
     */
    private static boolean contains(List<NavigationItemTO> items, String id) {
        for (NavigationItemTO item : items) {
            // && binds tighter than ||. So a null item is skipped, and otherwise either the item's
            // own id or any of its sub-items can match.
            if (item != null && (item.id != null && item.id.equals(id) || contains(item.getSubItems(), id))) {
                return true;
            }
        }
        return false;
    }
}
