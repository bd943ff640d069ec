/*
 * Predicate whose kind selects the test: kind 0 matches navigation items whose feature id is
 * "More", kind 1 accepts any non-null string, and every other kind defers to
 * TransactionHistoryHandler.isIncluded for history items. The argument must have the type that the
 * chosen branch casts to.
 */
package com.banking.bankinglibrary.activities;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;

import java.util.Objects;
import java.util.function.Predicate;

public final class NavigationItemFilter implements Predicate {
    public final int kind;

    public NavigationItemFilter(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Predicate
    public boolean test(Object obj) {
        switch (kind) {
            case 0:
                // Objects.equals returns false for a null feature id instead of throwing.
                return Objects.equals(((Item) obj).getFeatureId(), "More");
            case 1:
                return Objects.nonNull((String) obj);
            default:
                return TransactionHistoryHandler.isIncluded((HistoryItem) obj);
        }
    }
}
