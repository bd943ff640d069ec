package vault;

import com.intuit.security.SecureVaultException;
import com.intuit.security.SecureVaultStore;

/**
 * Vault housekeeping by vault name: reading an older vault during the move to the current token
 * store, and clearing or removing vaults.
 */
public final class SecureVaultManager {

    /**
     * A vault opened by name.
     */
    public static final class OpenedVault {
        private final SecureVaultStore store;

        OpenedVault(SecureVaultStore store) {
            this.store = store;
        }

        /**
         * The rows held under the entry name, each {vault name, entry name, value}; null when
         * there are none.
         */
        public String[][] readEntries(String entryName) throws SecureVaultException {
            // Yields at most one row.
            String value = store.get(entryName);
            if (value == null) {
                return null;
            }
            // The row takes the vault's own name, not the one passed to openVault.
            return new String[][]{{store.getName(), entryName, value}};
        }
    }

    /**
     * Opens the named vault with the password and key; fails when it does not exist or they do
     * not open it.
     */
    public static OpenedVault openVault(String vaultName, String password, String key) throws SecureVaultException {
        // The arguments arrive as (password, key) but the store takes key before password.
        return new OpenedVault(SecureVaultStore.open(vaultName, key, password));
    }

    /**
     * Removes every entry from the vault; it then reports no data.
     */
    public static void clearVault(String vaultName) {
        // The vault itself still exists afterwards.
        SecureVaultStore.clear(vaultName);
    }

    /**
     * Removes the vault altogether.
     */
    public static void resetVault(String vaultName) {
        // Unlike clearVault, no vault remains under this name afterwards.
        SecureVaultStore.delete(vaultName);
    }
}
