package vault;

import com.intuit.security.SecureVaultException;
import com.intuit.security.SecureVaultStore;

/**
 * The biometric login vault: holds the alternate credential and the tokens copied at fingerprint
 * enrolment. It is created by the enrolment under its hidden name and opened with the key and
 * password saved then.
 */
public final class SecureVault {

    /**
     * Null while closed; put and getSecret then do nothing.
     */
    private SecureVaultStore opened;

    /**
     * Opens the vault; false when it does not exist or the key and password do not open it.
     */
    public synchronized boolean open(String key, String password) {
        try {
            // Every SecureVault opens the same fixed vault name.
            opened = SecureVaultStore.open(androidx.activity.o_2.b0(), key, password);
            return true;
        } catch (SecureVaultException e) {
            opened = null;
            return false;
        }
    }

    /**
     * Stores the value in the open vault; a null value removes the entry. Nothing is written
     * while the vault is closed.
     */
    public synchronized void put(String name, String value) {
        if (opened == null) {
            return;
        }
        try {
            opened.put(name, value);
        } catch (SecureVaultException e) {
            e.getMessage();
        }
    }

    /**
     * The stored value, or null when the vault is closed, holds nothing under the name or cannot
     * be read.
     */
    public synchronized String getSecret(String name) {
        if (opened == null) {
            return null;
        }
        try {
            return opened.get(name);
        } catch (SecureVaultException e) {
            return null;
        }
    }

    public synchronized void close() {
        // Only drops the reference; the stored entries stay on the device.
        opened = null;
    }

    /**
     * Closes and removes the vault with everything in it.
     */
    public synchronized void deleteVault() {
        // Cleared before the delete, so later put and getSecret calls on this object do nothing
        // instead of reaching the removed vault.
        opened = null;
        SecureVaultStore.delete(androidx.activity.o_2.b0());
    }
}
