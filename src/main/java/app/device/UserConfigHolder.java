package app.device;

import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;

/**
 * Answers from the signed-in user's configuration.
 */
public final class UserConfigHolder {

    /**
     * True when the user's configuration has bill pay switched on; false while none is loaded.
     */
    public static boolean isBillPayEnabled() {
        BillPayConfiguration configuration = ServiceLocator.getConfiguration(BillPayConfiguration.class);
        return configuration != null && configuration.isEnabled();
    }
}
