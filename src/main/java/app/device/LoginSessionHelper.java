/*
 * Prepares login credentials and keeps the per-user secure token vault and preferences in step.
 * authenticateUser records the encrypted user name, password and a new session key in
 * SessionState. It takes the consumer key from the current vault when hasValidSession and
 * SessionState.deviceVaultConsumer() both succeed, or else moves it over from the legacy "Secure_"
 * vault. hasValidSession and restoreSession both hash the password with a salt looked up by user
 * name, and return false when there is no salt. restoreSession also saves the login name and salt
 * to the user's preferences file, which getStoredLoginName reads back and clearUserPreferences
 * wipes.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import tracking.AnalyticsTracker;
import app.registry.SessionState;
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;
import com.intuit.security.SecureVaultStatus;
import vault.SecureVaultManager;
import vault.SecureTokenStore;
import vault.SecureVaultInitializer;

public final class LoginSessionHelper {
    /**
     * Removes the user's KEY_USER_ID extra from the intent and empties the preferences file named
     * by the URL-encoded user name. commit writes the clear synchronously before returning.
     */
    public static void clearUserPreferences(Intent extras, String userName)
            throws com.di.mobilesdk.exceptions.SecurityException {
        extras.removeExtra("KEY_USER_ID" + androidx.window.layout.b_2.G(userName));
        SharedPreferences prefs = Utils.context.getSharedPreferences(Utils.urlEncode(userName), 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Builds the login bean from the device-decrypted user name and the given password, then
     * attaches a consumer key from the current vault or, failing that, from the legacy vault.
     */
    public static AuthTokenInfoObj authenticateUser(Context context, String userName, String password)
            throws com.di.mobilesdk.exceptions.SecurityException {
        AuthTokenInfoObj tokenInfo = new AuthTokenInfoObj();
        tokenInfo.setUserName(AesCipherUtils.decryptWithDeviceId(userName));
        tokenInfo.setPassword(password);

        // The vault is initialized ahead of the SecureVaultInitializer.get calls and the
        // hasValidSession check below.
        SecureVaultInitializer.initialize(context);
        SessionState.getInstance().encryptedUserId = userName;
        SessionState.getInstance().password = password;
        // A new UUID becomes the pending session key and is handed to AnalyticsTracker right away.
        SessionState.getInstance().pendingSessionKey = Utils.generateUuid();
        AnalyticsTracker.setSessionKey(SessionState.getInstance().pendingSessionKey);

        // hasValidSession runs first and may set the token store's "SecureV2_" key and store the
        // hashed password. The short-circuit && calls deviceVaultConsumer only when
        // hasValidSession returns true.
        if (hasValidSession(userName, password) && SessionState.deviceVaultConsumer()) {
            String consumerKey = SecureVaultInitializer.get(SecureTokenStore.class).readToken(androidx.activity.o_2.G());
            tokenInfo.setConsumerKey(consumerKey);
            return tokenInfo;
        }

        SecureTokenStore vaultTokenStore = SecureVaultInitializer.get(SecureTokenStore.class);
        String tokenStoreId = getStoredLoginName(userName);
        // The legacy vault key is "Secure_" plus the same b_2.G value of the decrypted user name
        // that hasValidSession puts after "SecureV2_".
        String tokenStoreKeyId = "Secure_" + androidx.window.layout.b_2.G(AesCipherUtils.decryptWithDeviceId(userName));

        SecureVaultException.SecureVaultErrors legacyVaultStatus = SecureVaultStatus.getStatus(tokenStoreKeyId);
        SecureVaultException.SecureVaultErrors currentVaultStatus = SecureVaultStatus.getStatus(vaultTokenStore.storeKey);
        SecureVaultException.SecureVaultErrors noDataFound = SecureVaultException.SecureVaultErrors.NO_DATA_FOUND;

        // Take the consumer key over from the legacy vault while the current vault is still empty
        String consumerKey = "";
        if (legacyVaultStatus != noDataFound) {
            if (currentVaultStatus == noDataFound) {
                try {
                    String[][] entries = SecureVaultManager.openVault(tokenStoreKeyId, androidx.window.layout.b_2.G(androidx.window.layout.b_2.G(tokenStoreId) + AesCipherUtils.decryptWithDeviceId(userName)), tokenStoreId)
                            .readEntries(androidx.activity.o_2.G());
                    // The consumer key is the third column of the last entry, and a null result
                    // leaves it empty. The legacy vault is cleared only after a read that did not
                    // throw.
                    consumerKey = entries == null ? "" : entries[entries.length - 1][2];
                    SecureVaultManager.clearVault(tokenStoreKeyId);
                } catch (SecureVaultException e) {
                    // On any vault error the legacy vault is reset and consumerKey stays empty, so
                    // login continues without a consumer key.
                    SecureVaultManager.resetVault(tokenStoreKeyId);
                    e.getMessage();
                    Utils.refreshLogSetting();
                }
            } else {
                // The current vault already has data, so the legacy vault is reset without being
                // read.
                SecureVaultManager.resetVault(tokenStoreKeyId);
            }
        }

        // An empty key leaves the bean's consumer key unset.
        if (!TextUtils.isEmpty(consumerKey)) {
            tokenInfo.setConsumerKey(consumerKey);
        }
        return tokenInfo;
    }

    /**
     * Returns the userLoginPreference value when the user's preferences file exists and holds a
     * non-blank value. Otherwise it returns a new UUID on every call until restoreSession saves
     * one. A null login name returns null.
     */
    public static String getStoredLoginName(String loginName) throws com.di.mobilesdk.exceptions.SecurityException {
        String storedName = null;
        if (loginName != null) {
            SharedPreferences prefs = (PreferenceStore.prefsFileExists(loginName)
                    ? Utils.context.getSharedPreferences(Utils.urlEncode(loginName), 0)
                    : null);

            storedName = (prefs == null) ? null : prefs.getString("userLoginPreference", null);

            if (Utils.isBlank(storedName)) {
                storedName = Utils.generateUuid();
            }
        }
        Utils.refreshLogSetting();
        return storedName;
    }

    public static boolean hasValidSession(String userName, String password) throws com.di.mobilesdk.exceptions.SecurityException {
        Utils.refreshLogSetting();
        String loginName = getStoredLoginName(userName);
        // With no salt, the method returns false before touching the vault.
        String salt = androidx.window.layout.b_2.u(userName);
        if (TextUtils.isEmpty(salt)) {
            return false;
        }
        String hashedPassword = androidx.window.layout.b_2.v(password, salt);
        SecureTokenStore vaultTokenStore = SecureVaultInitializer.get(SecureTokenStore.class);
        String encodedDeviceId = AesCipherUtils.decryptWithDeviceId(userName);
        if (encodedDeviceId != null) {
            String encodedKey = androidx.window.layout.b_2.G(encodedDeviceId);
            // Points the shared token store at this user's "SecureV2_" vault. When decryption
            // yields null, the previous store key is kept.
            vaultTokenStore.storeKey = "SecureV2_" + encodedKey;
        }
        if (!vaultTokenStore.isStored()) {
            return false;
        } else {
            vaultTokenStore.storeToken(hashedPassword, loginName);
            // Both tokens have to be readable for the session to count as valid
            if (vaultTokenStore.isValid()) {
                String secondaryToken = vaultTokenStore.readToken(androidx.activity.o_2.I());
                if (!TextUtils.isEmpty(vaultTokenStore.readToken(androidx.activity.o_2.G())) && !TextUtils.isEmpty(secondaryToken)) {
                    return true;
                }
            }
            // On failure the cached token is dropped and the user's vault is cleared, so a later
            // check starts from an empty vault.
            vaultTokenStore.cachedToken = null;
            if (!TextUtils.isEmpty(vaultTokenStore.storeKey)) {
                SecureVaultManager.clearVault(vaultTokenStore.storeKey);
            }

            return false;
        }
    }

    /**
     * Returns true once the token store is valid for the hashed password, then persists the login
     * name and salt. It returns false when there is no salt, when the stored-credential match
     * fails twice, or when storing the token fails.
     */
    public static boolean restoreSession(Intent intent, String userName, String password) throws com.di.mobilesdk.exceptions.SecurityException {
        String storedLoginName = getStoredLoginName(userName);
        String salt = androidx.window.layout.b_2.u(userName);
        if (TextUtils.isEmpty(salt)) {
            return false;
        }
        SecureTokenStore vaultTokenStore = SecureVaultInitializer.get(SecureTokenStore.class);
        String hashedPassword = androidx.window.layout.b_2.v(password, salt);
        // A store that exists but is not valid gets one re-store attempt. If that fails, its vault
        // is reset.
        if (vaultTokenStore.isStored() && !vaultTokenStore.isValid()) {
            if (!vaultTokenStore.storeToken(hashedPassword, storedLoginName)) {
                if (!TextUtils.isEmpty(vaultTokenStore.storeKey)) {
                    SecureVaultManager.resetVault(vaultTokenStore.storeKey);
                }
            }
        }
        // When nothing is stored and the credentials do not match, the preferences are cleared.
        // getStoredLoginName then produces a fresh UUID, and the match is retried once with it.
        if (!vaultTokenStore.isStored() && !vaultTokenStore.matchesStored(userName, hashedPassword, storedLoginName)) {
            clearUserPreferences(intent, userName);
            storedLoginName = getStoredLoginName(userName);
            if (!vaultTokenStore.matchesStored(userName, hashedPassword, storedLoginName)) {
                clearUserPreferences(intent, userName);
                return false;
            }
        }
        if (!vaultTokenStore.isValid()) {
            if (!vaultTokenStore.storeToken(hashedPassword, storedLoginName)) {
                // Only the intent extra is removed on this path; the preferences file is kept.
                intent.removeExtra("KEY_USER_ID" + androidx.window.layout.b_2.G(userName));
                return false;
            }
        }
        // Saving userLoginPreference makes later getStoredLoginName calls return this name instead
        // of a new UUID. The name and the salt are written in two separate commits.
        SharedPreferences prefs = Utils.context.getSharedPreferences(Utils.urlEncode(userName), 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("userLoginPreference", storedLoginName);
        editor.commit();
        SharedPreferences.Editor saltEditor = prefs.edit();
        saltEditor.putString("salt_for_hash", salt);
        saltEditor.commit();
        SharedPrefs.putBoolean("lastLoginTypeWasBma", SessionState.getInstance().useTinAccounts);
        return true;
    }
}
