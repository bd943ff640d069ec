/*
 * Stand-in for the Intuit SecureVault SDK's SecureVaultException: a named vault could not be
 * created, opened or read. The error tells why.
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

	private final SecureVaultErrors error;

	public SecureVaultException(SecureVaultErrors error, String message) {
		super(message);
		this.error = error;
	}

	public SecureVaultException(String message, Throwable cause) {
		super(message, cause);
		this.error = SecureVaultErrors.VAULT_ERROR;
	}

	public SecureVaultErrors getError() {
		return error;
	}
}
