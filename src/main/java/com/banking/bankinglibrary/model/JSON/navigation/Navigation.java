package com.banking.bankinglibrary.model.JSON.navigation;

import com.banking.bankinglibrary.model.JSON.navigation.item.NavigationItemTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's navigation, as the user configuration sends it:
 * {"items": [{"id": "Accounts", "name": "accounts", "label": "Accounts", "type": "NATIVE",
 * "iconUrl": "...", "bottomNav": true, "subItems": [...]}, ...]}.
 */
public class Navigation {
    private List<NavigationItemTO> items;

    /**
     * @return the top level items; empty when the configuration has none
     */
    public List<NavigationItemTO> getItems() {
        return items != null ? items : new ArrayList<>();
    }

    /**
     * @return true when an item with this id is configured, at any level
     */
    public boolean hasNavigationItem(String id) {
        return contains(getItems(), id);
    }

    private static boolean contains(List<NavigationItemTO> items, String id) {
        for (NavigationItemTO item : items) {
            if (item != null && (item.id != null && item.id.equals(id) || contains(item.getSubItems(), id))) {
                return true;
            }
        }
        return false;
    }
}
