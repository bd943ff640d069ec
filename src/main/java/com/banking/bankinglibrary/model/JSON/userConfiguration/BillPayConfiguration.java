package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * Bill pay settings: whether the user has bill pay, whether disclosures are shown, and whether
 * adding payees is shut off.
 */
public class BillPayConfiguration {
    private boolean enabled;
    private Boolean showDisclosures;
    private BillPayAddPayeeConfig addPayee;

    public static class BillPayAddPayeeConfig {
        private boolean shutOffSwitch;

        public boolean isShutOffSwitch() {
            return shutOffSwitch;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Null when the configuration does not say. */
    public Boolean getShowDisclosures() {
        return showDisclosures;
    }

    public BillPayAddPayeeConfig getAddPayee() {
        return addPayee;
    }
}
