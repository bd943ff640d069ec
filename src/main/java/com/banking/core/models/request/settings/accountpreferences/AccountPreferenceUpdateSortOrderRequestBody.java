package com.banking.core.models.request.settings.accountpreferences;

import java.util.List;

/**
 * Asks the bank to change the place in the order of the listed accounts.
 */
public class AccountPreferenceUpdateSortOrderRequestBody {
    private final List<SortOrderUpdate> sortOrderUpdates;

    public AccountPreferenceUpdateSortOrderRequestBody(List<SortOrderUpdate> sortOrderUpdates) {
        // Keeps the caller's list itself, not a copy.
        this.sortOrderUpdates = sortOrderUpdates;
    }

    /**
     * The new place in the order of one account.
     */
    public static class SortOrderUpdate {
        private final String accountId;
        /**
         * Integer, so a sort order may be null, unlike a primitive int.
         */
        private final Integer sortOrder;

        public SortOrderUpdate(String accountId, Integer sortOrder) {
            this.accountId = accountId;
            this.sortOrder = sortOrder;
        }
    }
}
