/*
 * Picks one of four fixed app-name strings from two flags: the session's useTinAccounts and
 * whether the device is a tablet. getAppName only delegates to getAppTypeName.
 */
package app.device;

import app.registry.SessionState;

public final class AppNameProvider {
    private static final String SINGLE_TENANT_APP_NAME = "AndroidBankingApp";
    private static final String TABLET_APP_NAME = "AndroidTabletBankingApp";
    private static final String MULTI_TENANT_APP_NAME = "AndroidBizBankingApp";
    private static final String MULTI_TENANT_TABLET_APP_NAME = "AndroidTabBizBankingApp";

    public static final String getAppName() {
        return getAppTypeName();
    }

    public static final String getAppTypeName() {
        // The flags are summed into a two-bit code: TIN accounts add 2 and a tablet adds 1. For
        // example, TIN accounts on a tablet give 3 and the multi-tenant tablet name, while 0 falls
        // to the single-tenant default.
        int typeId = 0;
        typeId += SessionState.getInstance().useTinAccounts ? 2 : 0;
        typeId += DeviceCapabilities.isTablet() ? 1 : 0;
        String appName;

        switch(typeId) {
            case 1: appName = TABLET_APP_NAME; break;
            case 2: appName = MULTI_TENANT_APP_NAME; break;
            case 3: appName = MULTI_TENANT_TABLET_APP_NAME; break;
            default: appName = SINGLE_TENANT_APP_NAME; break;
        }

        return appName;
    }
}
