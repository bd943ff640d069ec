/*
 * Holds one shared OAuth provider callback that logs the error type when a token exchange fails.
 */
package app.device;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.OAuthProviderCallback;

import logging.AppLogger;
import app.registry.SessionState;

/**
 * A shared repository of the OAuth2 callback implementations.
 */
public final class OAuthCallbacks {

	//
	// Variables
	//
	public static final OAuthCallbacks instance = new OAuthCallbacks();

	public static final OAuthProviderCallback oauthCallback = new OAuthProviderCallback() {
		@Override
		public void onTokenReceived(String tokenType) {
			// This only fetches the session singleton, and the received token type is neither
			// stored nor used.
			SessionState.getInstance();
		}

		@Override
		public void onError(ApigeeConnection.ErrorType errorType) {
			AppLogger.INSTANCE.log("Failure in exchanging for OAuth2 token. %s", errorType.toString());
		}
	};
}
