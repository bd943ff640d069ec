package com.banking.bankinglibrary.model.JSON.navigation.item;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of entries with its description; its landing page lists them.
 */
public class SectionItem extends Item {

    public SectionItem(NavigationItemTO navigationItemTO) {
        super(navigationItemTO);
    }

    /**
     * Null when the entry sends no description.
     */
    public LocalizationLabel getDescription() {
        return navigationItemTO.description;
    }

    /**
     * @return the keys of the entries in the group, in order
     */
    public List<String> getItemIds() {
        // When no itemIds are sent, this is a new empty list on each call, so anything added to it
        // is lost.
        return navigationItemTO.itemIds != null ? navigationItemTO.itemIds : new ArrayList<>();
    }
}
