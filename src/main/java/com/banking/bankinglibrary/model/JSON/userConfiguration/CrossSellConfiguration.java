package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * Whether the user is shown the bank's product offers.
 */
public class CrossSellConfiguration {
    /**
     * Primitive, so an absent flag reads as false.
     */
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
