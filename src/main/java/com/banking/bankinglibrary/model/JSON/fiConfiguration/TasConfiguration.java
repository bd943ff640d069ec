package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import java.util.Map;

/**
 * Device risk checks at login: whether they run, the client settings they start with, the risk
 * score at which login is refused and the message then shown.
 */
public class TasConfiguration {
    private boolean enabled;
    /**
     * Returned as it is, with no copy: it may be null, and changes made through it change this
     * object.
     */
    private Map<String, String> tasClientInfoObj;
    private int riskThreshold;
    private LocalizationLabel displayErrorMessage;

    /**
     * Named getEnabled rather than isEnabled. The flag is primitive, so an absent flag reads as
     * false.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public Map<String, String> getTasClientInfoObj() {
        return tasClientInfoObj;
    }

    public int getRiskThreshold() {
        return riskThreshold;
    }

    public LocalizationLabel getDisplayErrorMessage() {
        return displayErrorMessage;
    }
}
