package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * Whether the user is offered purchase rewards.
 */
public class PurchaseRewardsConfiguration {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
