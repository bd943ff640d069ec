package com.banking.core.models.response.settings.accountpreferences;

/**
 * What the bank lets the user change in account preferences: the longest nickname it takes.
 */
public class AccountPreferencesConfigurationResponseModel {
    /**
     * A primitive, so it reads 0 when never set.
     */
    private int nicknameMaxLength;

    public int getNicknameMaxLength() {
        return nicknameMaxLength;
    }
}
