/*
 * Sends the accepted disclosure as its single data field and reads the answer like the other bill
 * pay requests.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.BillPayErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureData;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillPayDataContainer;

/** Accepts the bill pay disclosure the user was shown. */
public class BillPayDisclosureAcceptInfoObj extends GlobalLogInfoObj {
    /**
     * 1311 sits just past BillPayInfoObj's range of 1301 to 1310.
     */
    public static final int REQUEST_TYPE = 1311;

    public final AcceptDisclosureData data;

    public BillPayDisclosureAcceptInfoObj(AcceptDisclosureData data) {
        super(REQUEST_TYPE);
        this.data = data;
    }

    @Override
    public String getServicePath() {
        return "billpay/disclosure/accept";
    }

    @Override
    public Class<?> getResponseType() {
        return BillPayDataContainer.class;
    }

    /**
     * Overrides the default ErrorDataContainer, so a failed accept is read into
     * BillPayErrorDataContainer, as BillPayInfoObj requests are.
     */
    @Override
    public Class<?> getErrorType() {
        return BillPayErrorDataContainer.class;
    }
}
