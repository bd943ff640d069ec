package vault;

import android.text.TextUtils;

import com.intuit.security.SecureVaultException;
import com.intuit.security.SecureVaultStore;

/**
 * The signed-in user's token vault (named by storeKey, "SecureV2_" plus the encoded user name).
 * It is unlocked with the saved login name and the salted password hash, and holds the tokens the
 * request signatures are made with.
 */
public final class SecureTokenStore {

    /** Name of the current user's vault; set when the login name is known. */
    public String storeKey;

    /** The unlocked vault, kept while the tokens are usable; null when locked. */
    public SecureVaultStore cachedToken;

    /**
     * True when the user's vault exists on the device.
     */
    public synchronized boolean isStored() {
        return SecureVaultStore.exists(storeKey);
    }

    /**
     * True while the vault is unlocked and still exists.
     */
    public synchronized boolean isValid() {
        // The name check rejects a vault unlocked under an earlier storeKey, such as another
        // user's. The exists check rejects one deleted since it was unlocked.
        return cachedToken != null && cachedToken.getName().equals(storeKey) && SecureVaultStore.exists(storeKey);
    }

    /**
     * Unlocks the user's vault with the login name and password hash; false when it does not
     * exist or they do not open it, which also locks it.
     */
    public synchronized boolean storeToken(String passwordHash, String loginName) {
        try {
            // Only opens the vault and writes no token. The store takes the key (here the login
            // name) before the password hash.
            cachedToken = SecureVaultStore.open(storeKey, loginName, passwordHash);
            return true;
        } catch (SecureVaultException e) {
            // A failed open also drops any vault unlocked earlier, so a wrong login never leaves
            // the previous one usable.
            cachedToken = null;
            return false;
        }
    }

    /**
     * Checks the vault against the login: an existing vault must open with the login name and
     * password hash; with none stored, a new empty vault is made for them. Either way the vault
     * is left unlocked on success.
     */
    public synchronized boolean matchesStored(String userName, String passwordHash, String loginName) {
        // Returns here without touching cachedToken. userName is only checked for emptiness.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(storeKey)) {
            return false;
        }
        if (SecureVaultStore.exists(storeKey)) {
            return storeToken(passwordHash, loginName);
        }
        try {
            // Creating does not unlock the vault; the open that follows does.
            SecureVaultStore.create(storeKey, loginName, passwordHash);
        } catch (SecureVaultException e) {
            cachedToken = null;
            return false;
        }
        return storeToken(passwordHash, loginName);
    }

    /**
     * The token stored under the name, or null while locked or when none is stored.
     */
    public synchronized String readToken(String name) {
        // Goes through isValid, so a vault of another name, or one deleted since, reads as locked.
        if (!isValid()) {
            return null;
        }
        try {
            return cachedToken.get(name);
        } catch (SecureVaultException e) {
            return null;
        }
    }

    /**
     * Stores the token under the name; false while the vault is locked or the write fails.
     */
    public synchronized boolean writeToken(String name, String value) {
        // As in readToken, nothing is written to a vault that no longer matches storeKey.
        if (!isValid()) {
            return false;
        }
        try {
            cachedToken.put(name, value);
            return true;
        } catch (SecureVaultException e) {
            return false;
        }
    }
}
