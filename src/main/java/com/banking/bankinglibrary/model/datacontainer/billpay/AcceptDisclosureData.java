package com.banking.bankinglibrary.model.datacontainer.billpay;

/**
 * The disclosure the user accepts: which one, of which type, and the version (timestamp) shown.
 */
public class AcceptDisclosureData {
    public String disclosureId;
    public String disclosureType;
    /**
     * The same fields as BillPayDataContainer.Disclosure, without its text.
     */
    public String timestamp;
}
