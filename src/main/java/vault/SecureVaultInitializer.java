package vault;

import android.content.Context;

import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultStore;

import java.util.HashMap;

/**
 * Sets up the secure vault and hands out the app's vault objects: the biometric SecureVault and
 * the per-user SecureTokenStore, one instance of each per process.
 */
public final class SecureVaultInitializer {

    /**
     * Guarded by the class lock of get. Tests clear this field by reflection, so its name matters.
     */
    private static final HashMap<Class<?>, Object> instances = new HashMap<>();

    /**
     * Points the vault at the application's files; calls after the first change nothing.
     */
    public static void initialize(Context context) {
        SecureVaultStore.init(context);
    }

    /**
     * Returns the shared instance of this vault class, made on first use. Without an earlier
     * initialize the application context is used.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> type) {
        if (!SecureVaultStore.isInitialized()) {
            // Later calls skip this once the store reports it is initialized.
            initialize(Utils.context);
        }
        Object instance = instances.get(type);
        if (instance == null) {
            if (type == SecureVault.class) {
                instance = new SecureVault();
            } else if (type == SecureTokenStore.class) {
                instance = new SecureTokenStore();
            } else {
                // Only the two vault classes are handed out.
                throw new IllegalArgumentException("No vault of type " + type);
            }
            // Each entry is stored under its own class, so the cast below returns the requested
            // type.
            instances.put(type, instance);
        }
        return (T) instance;
    }
}
