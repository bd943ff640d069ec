/*
 * Matches a ListItem whose id equals the stored id; a non-ListItem argument throws on the cast,
 * and an item with a null id throws on equals.
 */
package com.banking.bankinglibrary.activities.fragment;

import java.util.function.Predicate;

import items.ListItem;

public final class ItemIdPredicate implements Predicate {


    public final String itemId;

    public ItemIdPredicate(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public final boolean test(Object o) {
        return ((ListItem) o).getId().equals(itemId);
    }
}
