/*
 * Callback contract that hands a SettingsActivity to its implementer through onSettingsReady.
 */
package com.banking.bankinglibrary.activities;

public interface SettingsActivityCallback {
    void onSettingsReady(SettingsActivity activity);
}
