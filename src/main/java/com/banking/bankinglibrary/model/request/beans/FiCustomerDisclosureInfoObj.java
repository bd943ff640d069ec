/*
 * Sends the disclosure id and the status. With no response type override, the answer is read into
 * no container.
 */
package com.banking.bankinglibrary.model.request.beans;

/** Tells the bank the user's answer (status) to a disclosure it showed. */
public class FiCustomerDisclosureInfoObj extends GlobalLogInfoObj {
    public static final int REQUEST_TYPE = 1312;
    /**
     * A status value for a refused disclosure; the status field itself accepts any string.
     */
    public static final String REJECT_DISCLOSURE = "REJECT_DISCLOSURE";

    public final String disclosureId;
    public final String status;

    public FiCustomerDisclosureInfoObj(String disclosureId, String status) {
        super(REQUEST_TYPE);
        this.disclosureId = disclosureId;
        this.status = status;
    }

    @Override
    public String getServicePath() {
        return "fi-customer/disclosure";
    }
}
