/*
 * Stand-in for the Intuit SecureVault SDK's vault-creation entry point, under the name the app
 * calls it by.
 */
package com.intuit.security;

public final class a_2 {

	/**
	 * Creates an empty vault of this name that opens with this key and password, replacing any
	 * vault of the same name.
	 */
	public static void a(String vaultName, String key, String password) throws SecureVaultException {
		SecureVaultStore.create(vaultName, key, password);
	}
}
