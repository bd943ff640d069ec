package com.banking.core.models.request.settings.accountpreferences;

import java.util.List;

/**
 * Asks the bank to change the nickname of the listed accounts.
 */
public class AccountPreferenceUpdateNicknameRequestBody {
    private final List<NicknameUpdate> nicknameUpdates;

    public AccountPreferenceUpdateNicknameRequestBody(List<NicknameUpdate> nicknameUpdates) {
        // Keeps the caller's list itself, not a copy, so changing it before sending changes the
        // request.
        this.nicknameUpdates = nicknameUpdates;
    }

    /**
     * The new nickname of one account.
     */
    public static class NicknameUpdate {
        private final String accountId;
        private final String nickname;

        /**
         * Both values are fixed once built.
         */
        public NicknameUpdate(String accountId, String nickname) {
            this.accountId = accountId;
            this.nickname = nickname;
        }
    }
}
