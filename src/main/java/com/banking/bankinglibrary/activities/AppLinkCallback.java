/*
 * Callback contract that hands an AppLinkActivity to its implementer through onAppLink.
 */
package com.banking.bankinglibrary.activities;

public interface AppLinkCallback {
    void onAppLink(AppLinkActivity activity);
}
