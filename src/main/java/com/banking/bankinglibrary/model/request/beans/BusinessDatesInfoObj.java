/*
 * Sends no body fields of its own; the answer is read into BusinessDateDataContainer and errors
 * into the default ErrorDataContainer.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.BusinessDateDataContainer;

/** Asks for the bank's coming business dates. */
public class BusinessDatesInfoObj extends GlobalLogInfoObj {
    public static final int REQUEST_TYPE = 1313;

    public BusinessDatesInfoObj() {
        super(REQUEST_TYPE);
    }

    @Override
    public String getServicePath() {
        // The path lies under billpay.
        return "billpay/businessdates";
    }

    @Override
    public Class<?> getResponseType() {
        return BusinessDateDataContainer.class;
    }
}
