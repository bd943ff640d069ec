package app.device;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import java.util.HashMap;

import app.registry.SessionState;

public final class ConfigStore {

    public final static PreferenceStore regDDPrefs = new PreferenceStore("regDDPreferenceFile");
    public final static PreferenceStore unsecuredPrefs = new PreferenceStore("unSecuredPreferenceFile");
    public final static PreferenceStore securePrefs = new PreferenceStore("secureconfigfile");
    public final static HashMap<String, String> memoryCache = new HashMap<>();
    public static String cachedConfigJson = null;

    /**
     * Stale when more than stale_config_duration milliseconds have passed since lastTimeStamp.
     * That resource must parse as a long, or this throws.
     */
    public static boolean isConfigStale() {
        long lastTimeStamp = SharedPrefs.getLong("lastTimeStamp");
        long currTimeStamp = System.currentTimeMillis();
        long staleDuration = Long.parseLong(Utils.getStringOrNull(R.string.stale_config_duration));

        return (currTimeStamp - lastTimeStamp) > staleDuration;
    }

    public static synchronized void clearSecureConfig() {
        securePrefs.removeKey(androidx.window.layout.b_2.s());
    }

    public static String getStringOrDefault(int defalutValResource, String key) {
        String strOut = regDDPrefs.getValue(key.trim());
        if(strOut == null) {
            strOut = Utils.getStringOrNull(defalutValResource);
        }

        return strOut;
    }

    /**
     * Decrypts once and caches the result; any failure leaves the cache null, so the next call
     * tries again.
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

    public static synchronized Navigation loadNavigation() {
        Navigation retVal = new Navigation();
        // Without a config, a fresh empty Navigation is returned rather than null.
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

    public static synchronized boolean hasConfig() {
        // An empty storage key means no config, even if other entries exist.
        if(TextUtils.isEmpty(androidx.window.layout.b_2.s()))
            return false;
        return !TextUtils.isEmpty(loadConfigJson());
    }

    /**
     * The memory cache is a plain HashMap without synchronization.
     */
    public static void putMemoryCache(String key, String data){
        memoryCache.put(key,data);
    }

}
