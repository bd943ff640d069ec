package com.banking.apigeeconnectionmodule.api;

/**
 * Receives the result of {@link ApigeeConnection#fetchOAuthToken}, on the main thread.
 */
public interface OAuthProviderCallback {

    /**
     * @param authToken the access token the quick balance server issued.
     */
    void onTokenReceived(String authToken);

    /**
     * @param errorType why no token was issued.
     */
    void onError(ApigeeConnection.ErrorType errorType);
}
