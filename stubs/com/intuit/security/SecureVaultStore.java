/*
 * Stand-in for the Intuit SecureVault SDK's storage: named vaults kept on the device, each opened
 * with a key and a password. Every vault is one private preferences file; its entries are
 * encrypted with AES-GCM under a key derived (PBKDF2) from the vault key, the password and a
 * random per-vault salt, and a check value tells a right key and password from a wrong one.
 */
package com.intuit.security;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecureVaultStore {

	private static final String SALT = "salt";
	private static final String CHECK = "check";
	private static final String ENTRY = "e.";
	private static final String CHECK_TEXT = "secure-vault";
	private static final SecureRandom RANDOM = new SecureRandom();

	private static Context context;

	private final String name;
	private final SharedPreferences file;
	private final SecretKeySpec secret;

	private SecureVaultStore(String name, SharedPreferences file, SecretKeySpec secret) {
		this.name = name;
		this.file = file;
		this.secret = secret;
	}

	/** Gives the vaults the application context they keep their files under. */
	public static synchronized void init(Context appContext) {
		if (context == null && appContext != null) {
			context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
		}
	}

	public static synchronized boolean isInitialized() {
		return context != null;
	}

	/** True when a vault of this name has been created and not deleted. */
	public static synchronized boolean exists(String vaultName) {
		SharedPreferences file = file(vaultName);
		return file != null && file.contains(CHECK);
	}

	/** True when the vault exists and holds at least one entry. */
	public static synchronized boolean hasData(String vaultName) {
		SharedPreferences file = file(vaultName);
		if (file == null || !file.contains(CHECK)) {
			return false;
		}
		for (String key : file.getAll().keySet()) {
			if (key.startsWith(ENTRY)) {
				return true;
			}
		}
		return false;
	}

	/** Makes a new empty vault, dropping any earlier vault of the same name. */
	public static synchronized void create(String vaultName, String key, String password) throws SecureVaultException {
		SharedPreferences file = file(vaultName);
		if (file == null) {
			throw new SecureVaultException(SecureVaultException.SecureVaultErrors.VAULT_ERROR, "no vault name or vault not initialised");
		}
		if (key == null || password == null) {
			throw new SecureVaultException(SecureVaultException.SecureVaultErrors.INVALID_CREDENTIALS, "vault key and password are required");
		}
		byte[] salt = new byte[16];
		RANDOM.nextBytes(salt);
		SecretKeySpec secret = derive(key, password, salt);
		file.edit().clear()
				.putString(SALT, Base64.getEncoder().encodeToString(salt))
				.putString(CHECK, encrypt(secret, CHECK_TEXT))
				.commit();
	}

	/** Opens an existing vault; a wrong key or password fails with INVALID_CREDENTIALS. */
	public static synchronized SecureVaultStore open(String vaultName, String key, String password) throws SecureVaultException {
		SharedPreferences file = file(vaultName);
		if (file == null || !file.contains(CHECK)) {
			throw new SecureVaultException(SecureVaultException.SecureVaultErrors.NO_DATA_FOUND, "no vault " + vaultName);
		}
		if (key == null || password == null) {
			throw new SecureVaultException(SecureVaultException.SecureVaultErrors.INVALID_CREDENTIALS, "vault key and password are required");
		}
		SecretKeySpec secret = derive(key, password, Base64.getDecoder().decode(file.getString(SALT, "")));
		String check;
		try {
			check = decrypt(secret, file.getString(CHECK, null));
		} catch (SecureVaultException e) {
			check = null;
		}
		if (!CHECK_TEXT.equals(check)) {
			throw new SecureVaultException(SecureVaultException.SecureVaultErrors.INVALID_CREDENTIALS, "wrong key or password for vault " + vaultName);
		}
		return new SecureVaultStore(vaultName, file, secret);
	}

	/** Removes the vault and everything in it. */
	public static synchronized void delete(String vaultName) {
		SharedPreferences file = file(vaultName);
		if (file != null) {
			file.edit().clear().commit();
		}
	}

	public String getName() {
		return name;
	}

	/** The entry's value, or null when the vault holds none under this name. */
	public synchronized String get(String entryName) throws SecureVaultException {
		String stored = file.getString(ENTRY + entryName, null);
		return stored == null ? null : decrypt(secret, stored);
	}

	/** Stores the value under this name; a null value removes the entry. */
	public synchronized void put(String entryName, String value) throws SecureVaultException {
		if (value == null) {
			file.edit().remove(ENTRY + entryName).commit();
		} else {
			file.edit().putString(ENTRY + entryName, encrypt(secret, value)).commit();
		}
	}

	/** Removes every entry of the named vault; it stays and still opens with the same key and password. */
	public static synchronized void clear(String vaultName) {
		SharedPreferences file = file(vaultName);
		if (file == null) {
			return;
		}
		SharedPreferences.Editor editor = file.edit();
		for (String key : file.getAll().keySet()) {
			if (key.startsWith(ENTRY)) {
				editor.remove(key);
			}
		}
		editor.commit();
	}

	private static SharedPreferences file(String vaultName) {
		if (context == null || vaultName == null || vaultName.isEmpty()) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(vaultName.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder("secure_vault_");
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return context.getSharedPreferences(hex.toString(), Context.MODE_PRIVATE);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}

	private static SecretKeySpec derive(String key, String password, byte[] salt) throws SecureVaultException {
		try {
			PBEKeySpec spec = new PBEKeySpec((key + '\u0000' + password).toCharArray(), salt, 4096, 256);
			byte[] raw = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
			return new SecretKeySpec(raw, "AES");
		} catch (GeneralSecurityException e) {
			throw new SecureVaultException("vault key derivation failed", e);
		}
	}

	private static String encrypt(SecretKeySpec secret, String text) throws SecureVaultException {
		try {
			byte[] iv = new byte[12];
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, secret, new GCMParameterSpec(128, iv));
			byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[iv.length + sealed.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(sealed, 0, out, iv.length, sealed.length);
			return Base64.getEncoder().encodeToString(out);
		} catch (GeneralSecurityException e) {
			throw new SecureVaultException("vault write failed", e);
		}
	}

	private static String decrypt(SecretKeySpec secret, String stored) throws SecureVaultException {
		if (stored == null) {
			throw new SecureVaultException(SecureVaultException.SecureVaultErrors.NO_DATA_FOUND, "nothing stored");
		}
		try {
			byte[] in = Base64.getDecoder().decode(stored);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, secret, new GCMParameterSpec(128, in, 0, 12));
			return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new SecureVaultException("vault read failed", e);
		}
	}
}
