package app.device;

import android.provider.Settings;
import android.util.Base64;

import com.banking.bankinglibrary.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class for AES encryption and decryption operations using GCM mode
 * Provides password-based encryption/decryption using SHA-1 hashed keys
 */
public final class AesCipherUtils {
	/**
	 * One shared IV is used by both encryption and decryption, so values written by encryptWithKey
	 * can be read back by decryptWithKey.
	 */
	public static final IvParameterSpec zeroIv;

	static {
		zeroIv = new IvParameterSpec(new byte[16]);
	}

	/**
     * Decrypts encrypted text using device ID as the encryption key
     * Retrieves device ID automatically and delegates to decryptWithKey
     *
     * @param encryptedText Base64 encoded encrypted text
     * @return Decrypted plaintext or null if decryption fails
     */
	public static String decryptWithDeviceId(String encryptedText) {
		// The key comes from ANDROID_ID, so the stored values only decrypt on the same device and
		// install context that wrote them.
		String deviceId = Settings.Secure.getString(Utils.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return decryptWithKey(encryptedText, deviceId);
	}

	/**
     * Decrypts Base64 encoded text using the provided password with SHA-1 key derivation
     * First attempts GCM mode decryption, falls back to CBC mode if GCM fails
     * Uses zero IV and SHA-1 hashed password for key generation
     *
     * @param encryptedText Base64 encoded encrypted text
     * @param password Password used for key derivation
     * @return Decrypted plaintext or null if decryption fails
     */
	public static String decryptWithKey(String encryptedText, String password) {
		IvParameterSpec iv = zeroIv;
		String plaintext = null;
		byte[] keyBytes = null;
		
		try {
			// Any failure in this block, including bad Base64, a null argument or a failed GCM tag
			// check, sends control to the CBC attempt.
			keyBytes = deriveKeyBytes(password);
			
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes,  "AES");
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);

			byte[] encryptedData = Base64.decode(encryptedText, Base64.NO_WRAP);
			byte[] plaintextBytes = cipher.doFinal(encryptedData);

			// Plaintext is decoded with the platform default charset, matching the default-charset
			// getBytes in encryptWithKey.
			plaintext = new String(plaintextBytes);
			return plaintext;
			
		} catch(Exception gcmException) {
			// Fallback to CBC mode if GCM fails
			try {
				keyBytes = deriveKeyBytes(password);
				
				SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
				cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);

				byte[] encryptedData = Base64.decode(encryptedText, Base64.NO_WRAP);
				byte[] plaintextBytes = cipher.doFinal(encryptedData);

				plaintext = new String(plaintextBytes);
				return plaintext;
				
			} catch(Exception cbcException) {
				// Returns null when both modes fail. Callers cannot tell a bad key from bad data.
				return null;
			}
		}
	}

	/**
     * Encrypts plaintext using the provided password with SHA-1 key derivation
     * Uses GCM mode with zero IV for consistency with decryption
     *
     * @param plaintext Text to encrypt
     * @param password Password used for key derivation
     * @return Base64 encoded encrypted text or null if encryption fails
     */
	public static String encryptWithKey(String plaintext, String password) {
		try {
			// A null plaintext or password throws inside the try, so the method returns null.
			byte[] keyBytes = deriveKeyBytes(password);
			SecretKeySpec keySpec;
			Cipher cipher;
			
			keySpec = new SecretKeySpec(keyBytes, "AES");
			cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, zeroIv);
			
			byte[] encryptedBytes = cipher.doFinal(plaintext.getBytes());
			String encryptedText = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);

			return encryptedText;
			
		} catch(Exception e) {
			// Encryption failed
			return null;
		}
	}

	/**
     * Derives a 16-byte AES key from the password string
     * Uses SHA-1 hashing and takes the first 16 bytes of the hash
     *
     * @param password Password string to derive key from
     * @return 16-byte key array for AES encryption
     * @throws NoSuchAlgorithmException if SHA-1 is not available
     */
	public static byte[] deriveKeyBytes(String password) throws NoSuchAlgorithmException {
		byte[] passwordBytes = password.getBytes(StandardCharsets.UTF_8);
		// SHA-1 yields 20 bytes, and only the first 16 are kept. That makes an AES-128 key.
		MessageDigest digest = MessageDigest.getInstance("SHA-1");
		byte[] hashBytes = digest.digest(passwordBytes);

		byte[] keyBytes = new byte[16];
		System.arraycopy(hashBytes, 0, keyBytes, 0, 16);
		return keyBytes;
	}

	/**
	 * Decrypts stored encrypted value from preferences using device ID
	 */
	public static String decryptStoredValue(String preferenceKey) {
		String deviceId = Settings.Secure.getString(Utils.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String encryptedValue = SharedPrefs.getString(preferenceKey);

		// A missing preference returns null without attempting decryption.
		if (encryptedValue != null) {
			String decryptedValue = decryptWithKey(encryptedValue, deviceId);
			return decryptedValue;
		}
		return null;
	}

	/**
	 * Encrypts value and stores it in preferences using device ID
	 */
	public static void encryptAndStore(String preferenceKey, String plainValue) {
		String deviceId = Settings.Secure.getString(
				Utils.context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String encryptedValue = encryptWithKey(plainValue, deviceId);

		// When encryption fails, null is stored under the key.
		SharedPrefs.putString(preferenceKey, encryptedValue);
	}
}
