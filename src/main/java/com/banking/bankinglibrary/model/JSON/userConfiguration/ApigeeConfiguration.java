package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * The tokens the app presents to the quick balance API: the user's auth token, or the
 * application token when the dynamic quick balance address is not in use.
 */
public class ApigeeConfiguration {
    /**
     * Either token may be null. Nothing here chooses between them.
     */
    private String authToken;
    private String applicationToken;

    public String getAuthToken() {
        return authToken;
    }

    public String getApplicationToken() {
        return applicationToken;
    }
}
