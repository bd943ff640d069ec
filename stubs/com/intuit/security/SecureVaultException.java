/*
 * Stand-in for the Intuit SecureVault SDK's SecureVaultException: a named vault could not be
 * created, opened or read. Its message names the error and tells why.
 */
package com.intuit.security;

public class SecureVaultException extends Exception {

	/** Why a vault call failed, or what a vault's status is. */
	public enum SecureVaultErrors {
		/** The vault exists and holds data. */
		NO_ERROR,
		/** No vault of that name exists on the device, or it holds nothing. */
		NO_DATA_FOUND,
		/** The key or password given does not open the vault. */
		INVALID_CREDENTIALS,
		/** The vault exists but could not be read or written. */
		VAULT_ERROR
	}

	public SecureVaultException(SecureVaultErrors error, String message) {
		super(error + ": " + message);
	}

	public SecureVaultException(String message, Throwable cause) {
		super(SecureVaultErrors.VAULT_ERROR + ": " + message, cause);
	}
}
