package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/**
 * Whether business (BMA) users get the newer accounts service.
 */
public class EpoxyForBma {
    /**
     * A missing value leaves this false, so the feature stays off.
     */
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
