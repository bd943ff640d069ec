package com.banking.core.models.request.settings.accountpreferences;

import java.util.List;

/**
 * Asks the bank to show or hide the listed accounts.
 */
public class AccountPreferenceUpdateVisibilityRequestBody {
    private final List<VisibilityUpdate> visibilityUpdates;

    public AccountPreferenceUpdateVisibilityRequestBody(List<VisibilityUpdate> visibilityUpdates) {
        // Keeps the caller's list itself, not a copy.
        this.visibilityUpdates = visibilityUpdates;
    }

    /**
     * Whether one account is shown.
     */
    public static class VisibilityUpdate {
        private final String accountId;
        /**
         * Primitive, so every update carries true or false.
         */
        private final boolean visible;

        public VisibilityUpdate(String accountId, boolean visible) {
            this.accountId = accountId;
            this.visible = visible;
        }
    }
}
