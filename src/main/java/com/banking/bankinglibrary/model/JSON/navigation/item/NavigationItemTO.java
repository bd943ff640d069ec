package com.banking.bankinglibrary.model.JSON.navigation.item;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * One navigation entry as the user configuration sends it.
 */
public class NavigationItemTO {
    /**
     * Key of the entry among all entries; the feature id where none is sent.
     */
    public String guid;
    /**
     * Feature id, e.g. "Accounts" or "Transfers".
     */
    public String id;
    /**
     * Internal name, e.g. "more".
     */
    public String name;
    /**
     * Label shown for the entry; empty to use the app's own label.
     */
    public String label;
    /**
     * "NATIVE" for an app screen, "SSO" for a web page opened with the session, "SECTION" for a
     * group of entries (with its description and itemIds), "PAGE" for a page of widgets
     * (widgetIds).
     */
    public String type;
    public String iconUrl;
    /**
     * Page address of an SSO entry.
     */
    public String url;
    /**
     * Whether the entry is a tab of the bottom navigation.
     */
    public boolean bottomNav;
    /**
     * May be null. Read it through getSubItems, which gives an empty list then.
     */
    public List<NavigationItemTO> subItems;
    public LocalizationLabel description;
    /**
     * SectionItem reads itemIds, and PageItem reads widgetIds.
     */
    public List<String> itemIds;
    public List<String> widgetIds;

    /**
     * Gives a new empty list on each call when null, so the recursive search in Navigation reaches
     * leaves without a null check.
     */
    public List<NavigationItemTO> getSubItems() {
        return subItems != null ? subItems : new ArrayList<>();
    }
}
