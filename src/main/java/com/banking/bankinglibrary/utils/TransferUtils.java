package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.R;

/**
 * Transfer feature helpers.
 */
public final class TransferUtils {

    /**
     * True when this build has transfers switched on.
     */
    public static boolean isEnabled() {
        return Utils.getBooleanResource(R.bool.transfer_enabled);
    }
}
