package com.banking.core.models.response.settings.accountpreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's accounts as account preferences show them: each with its name, nickname, whether it
 * is shown, and its place in the order.
 */
public class AccountPreferencesResponseModel {
    /**
     * Starts empty, so a newly built model returns an empty list, not null.
     */
    private List<AccountPreference> accountPreferences = new ArrayList<>();

    /**
     * One account's preferences.
     */
    public static class AccountPreference {
        private String accountId;
        private String displayName;
        private String nickname;
        /**
         * visible reads false when never set. sortOrder is an Integer that can be null, so check
         * it before unboxing.
         */
        private boolean visible;
        private Integer sortOrder;

        public String getAccountId() {
            return accountId;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean isVisible() {
            return visible;
        }

        public Integer getSortOrder() {
            return sortOrder;
        }
    }

    public List<AccountPreference> getAccountPreferences() {
        return accountPreferences;
    }
}
