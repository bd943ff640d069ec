package com.banking.bankinglibrary.model.datacontainer;

import app.registry.SessionState;

/**
 * The app settings the bank server sends, among them the Regulation DD display flag and text.
 */
public class AppSettingsDataContainer extends BaseDataContainer {
    /**
     * A string, not a boolean; compare it with "true".
     */
    private String displayRegDD;
    private String regDDText;

    /**
     * The settings held in the session, or null before they have been received.
     */
    public static AppSettingsDataContainer getInstance() {
        // The session keys containers by class name, so renaming or moving this class changes the
        // key.
        return (AppSettingsDataContainer) SessionState.getInstance()
                .getDataContainer(AppSettingsDataContainer.class.getName());
    }

    /** "true" when the Reg DD text is to be shown. */
    public String getDisplayRegDD() {
        return displayRegDD;
    }

    public String getRegDDText() {
        return regDDText;
    }
}
