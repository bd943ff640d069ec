package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * Whether the user may send money to people.
 */
public class P2PConfiguration {
    /**
     * Primitive, so an absent flag reads as false.
     */
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
