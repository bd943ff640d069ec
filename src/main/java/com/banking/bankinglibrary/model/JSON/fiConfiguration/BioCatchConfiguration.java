package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/**
 * Behavioural biometrics: whether the bank turns it on, and the collection address and vendor id
 * the client starts with.
 */
public class BioCatchConfiguration {
    private boolean enabled;
    private String wupURL;
    private String vendorId;

    /**
     * Named getEnabled rather than isEnabled. It is false when the configuration leaves it out.
     */
    public boolean getEnabled() {
        return enabled;
    }

    public String getWupURL() {
        return wupURL;
    }

    public String getVendorId() {
        return vendorId;
    }
}
