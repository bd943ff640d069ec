/*
 * Keeps the signed-in user's configuration and several preference stores. saveConfig writes the
 * encrypted JSON to securePrefs under the key from b_2.s(). loadConfigJson decrypts it with the
 * session user id and keeps the plain JSON in cachedConfigJson, and hasConfig and loadNavigation
 * read through that cache. Methods that touch securePrefs or the cache are static synchronized, so
 * they share the class lock and the cache changes together with the stored value. isConfigStale
 * compares a saved timestamp with a duration taken from resources, and getStringOrDefault reads
 * regDDPrefs with a resource fallback.
 */
package app.device;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ApigeeConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.CrossSellConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.EpoxyCBSConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.MobileCashConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.P2PConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatusConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.QuickLinksConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.PurchaseRewardsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SettingsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import java.util.HashMap;

import app.registry.SessionState;

public final class ConfigStore {

    /**
     * Each PreferenceStore is backed by its own named preference file.
     */
    public final static PreferenceStore regDDPrefs = new PreferenceStore("regDDPreferenceFile");
    public final static PreferenceStore unsecuredPrefs = new PreferenceStore("unSecuredPreferenceFile");
    public final static PreferenceStore securePrefs = new PreferenceStore("secureconfigfile");
    /**
     * Plain HashMap that only putMemoryCache writes to.
     */
    public final static HashMap<String, String> memoryCache = new HashMap<>();
    /**
     * Decrypted configuration JSON. null means not loaded or invalidated, so the next
     * loadConfigJson reads and decrypts the stored value again.
     */
    public static String cachedConfigJson = null;

    /**
     * Stale only when strictly more than stale_config_duration milliseconds have passed since the
     * stored lastTimeStamp. The resource string must parse as a long, or Long.parseLong throws
     * NumberFormatException.
     */
    public static boolean isConfigStale() {
        long lastTimeStamp = SharedPrefs.getLong("lastTimeStamp");
        long currTimeStamp = System.currentTimeMillis();
        long staleDuration = Long.parseLong(Utils.getStringOrNull(R.string.stale_config_duration));

        return (currTimeStamp - lastTimeStamp) > staleDuration;
    }

    /**
     * Removes the stored value and drops the cache together, so a later load cannot hand back the
     * removed JSON from memory.
     */
    public static synchronized void clearSecureConfig() {
        securePrefs.removeKey(androidx.window.layout.b_2.s());
        cachedConfigJson = null;
    }

    /**
     * The key is trimmed before lookup. The resource default is used only when the stored value is
     * null, so a stored empty string is returned as it is.
     */
    public static String getStringOrDefault(int defalutValResource, String key) {
        String strOut = regDDPrefs.getValue(key.trim());
        if(strOut == null) {
            strOut = Utils.getStringOrNull(defalutValResource);
        }

        return strOut;
    }

    /**
     * Returns the cached JSON when there is one. Otherwise it reads the encrypted value and
     * decrypts it with the session user id. Any exception leaves the cache null and returns null,
     * so the next call tries again.
     */
    public static synchronized String loadConfigJson() {
        if (cachedConfigJson == null) {
            try {
                String key = androidx.window.layout.b_2.s();
                String encryptedConfig = securePrefs.getValue(key);
                cachedConfigJson = AesCipherUtils.decryptWithKey(encryptedConfig, SessionState.getInstance().userId);

            } catch (Exception e) {
                cachedConfigJson = null;
                e.getMessage();
            }
        }
        return cachedConfigJson;
    }

    /**
     * Keeps the signed-in user's configuration: encrypted with the user's id under the user's key,
     * and each of its parts for the session (ServiceLocator).
     */
    public static synchronized void saveConfig(UserConfigurationDataContainer config) {
        String key = androidx.window.layout.b_2.s();
        securePrefs.setValue(key, AesCipherUtils.encryptWithKey(
                new com.google.gson.GsonBuilder().create().toJson(config), SessionState.getInstance().userId));
        // Clearing the cache after the write makes the next loadConfigJson decrypt the value just
        // stored instead of returning the previous JSON.
        cachedConfigJson = null;
        // Each section is registered under its class, and lookups by class elsewhere, such as
        // AccountsConfiguration in AccountViewUtils, read these values.
        ServiceLocator.putConfiguration(AccountsConfiguration.class, config.getAccountsConfiguration());
        ServiceLocator.putConfiguration(PurchaseRewardsConfiguration.class, config.getPurchaseRewardsConfiguration());
        ServiceLocator.putConfiguration(BillPayConfiguration.class, config.getBillPayConfiguration());
        ServiceLocator.putConfiguration(CrossSellConfiguration.class, config.getCrossSellConfiguration());
        ServiceLocator.putConfiguration(EpoxyCBSConfiguration.class, config.getEpoxyCBSConfiguration());
        ServiceLocator.putConfiguration(MobileCashConfiguration.class, config.getMobileCashConfiguration());
        ServiceLocator.putConfiguration(P2PConfiguration.class, config.getP2PConfiguration());
        ServiceLocator.putConfiguration(SettingsConfiguration.class, config.getSettingsConfiguration());
        ServiceLocator.putConfiguration(ApigeeConfiguration.class, config.getApigeeConfiguration());
        ServiceLocator.putConfiguration(ProfileStatusConfiguration.class, config.getProfileStatusConfiguration());
        ServiceLocator.putConfiguration(QuickLinksConfiguration.class, config.getQuickLinksConfiguration());
        ServiceLocator.putConfiguration(com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration.class, config.getTransferConfiguration());
        ServiceLocator.putConfiguration(com.banking.bankinglibrary.model.JSON.userConfiguration.JHAConfiguration.class, config.getJhaConfiguration());
        ServiceLocator.putConfiguration(RDCConfiguration.class, config.getRDCConfiguration());
    }

    /**
     * Starts from an empty Navigation, which is returned when no configuration is stored or
     * getNavigation throws. Parsing uses PostConversionAdapterFactory, and exceptions from
     * fromJson are outside the try block and reach the caller. hasConfig fills the cache first, so
     * loadConfigJson then reuses it under the same reentrant class lock.
     */
    public static synchronized Navigation loadNavigation() {
        Navigation retVal = new Navigation();
        if(ConfigStore.hasConfig()) {
            com.google.gson.GsonBuilder gson = new com.google.gson.GsonBuilder();
            gson.registerTypeAdapterFactory(new PostConversionAdapterFactory());
            UserConfigurationDataContainer configContainer = (UserConfigurationDataContainer) gson.create().fromJson(ConfigStore.loadConfigJson(), UserConfigurationDataContainer.class);
            try {
                retVal = configContainer.getNavigation();
            } catch (Exception ex) {
                ex.getMessage();
            }
        }
        return retVal;
    }

    /**
     * Returns false without reading storage when the key from b_2.s() is empty. Otherwise it is
     * true only when the decrypted JSON is non-empty, and the check fills cachedConfigJson as a
     * side effect.
     */
    public static synchronized boolean hasConfig() {
        if(TextUtils.isEmpty(androidx.window.layout.b_2.s()))
            return false;
        return !TextUtils.isEmpty(loadConfigJson());
    }

    public static void putMemoryCache(String key, String data){
        memoryCache.put(key,data);
    }

}
