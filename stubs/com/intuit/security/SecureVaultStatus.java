/*
 * Stand-in for the Intuit SecureVault SDK's SecureVaultStatus: reports whether a named vault
 * exists on the device.
 */
package com.intuit.security;

public final class SecureVaultStatus {

	/**
	 * NO_DATA_FOUND when no vault of this name exists (a null or empty name included) or it holds
	 * no entries; NO_ERROR otherwise.
	 */
	public static SecureVaultException.SecureVaultErrors getStatus(String vaultName) {
		return SecureVaultStore.hasData(vaultName)
				? SecureVaultException.SecureVaultErrors.NO_ERROR
				: SecureVaultException.SecureVaultErrors.NO_DATA_FOUND;
	}
}
