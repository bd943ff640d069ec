package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * Bill pay settings: whether the user has bill pay, whether disclosures are shown, and whether
 * adding payees is shut off.
 */
public class BillPayConfiguration {
    private boolean enabled;
    /**
     * Boxed so that "not said" stays apart from false. Unboxing a null value throws
     * NullPointerException.
     */
    private Boolean showDisclosures;
    /**
     * Null when absent, so check it before calling isShutOffSwitch.
     */
    private BillPayAddPayeeConfig addPayee;
    /**
     * Kept as a string. BillPayPaymentModel.valueOf throws on an unknown name and on null.
     */
    private String paymentDateModel;

    /** Whether a payment's date is the day it is sent or the day it must arrive. */
    public enum BillPayPaymentModel {
        SEND_ON,
        DELIVER_BY
    }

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

    /** The name of a BillPayPaymentModel, or null when the configuration does not say. */
    public String getPaymentDateModel() {
        return paymentDateModel;
    }

    public BillPayAddPayeeConfig getAddPayee() {
        return addPayee;
    }
}
