package app.device;

import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;

/**
 * Answers from the signed-in user's configuration.
 */
public final class UserConfigHolder {

    /**
     * True when the user's configuration has bill pay switched on; false while none is loaded.
     */
    /**
     * The user's bill pay configuration; an empty one while none is loaded.
     */
    public static BillPayConfiguration getConfiguration() {
        BillPayConfiguration configuration = ServiceLocator.getConfiguration(BillPayConfiguration.class);
        // The empty configuration is a new object on each call and is not stored, so changes made
        // to it are lost.
        return configuration != null ? configuration : new BillPayConfiguration();
    }

    /**
     * Unlike getConfiguration, nothing is created here: a missing configuration counts as switched
     * off.
     */
    public static boolean isBillPayEnabled() {
        BillPayConfiguration configuration = ServiceLocator.getConfiguration(BillPayConfiguration.class);
        return configuration != null && configuration.isEnabled();
    }
}
