package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.BillPayErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillPayDataContainer;

/**
 * A bill pay request to the bank: the request type names what is asked and the path it goes to;
 * the fields that apply are sent, the answer is a BillPayDataContainer and an error a
 * BillPayErrorDataContainer with the bank's validation errors.
 */
public class BillPayInfoObj extends GlobalLogInfoObj {
    /**
     * Types 1301–1310 belong to this class and 1311–1313 to other bill pay requests, so a new kind
     * needs a fresh number.
     */
    public static final int PAYEES = 1301;
    public static final int REGISTER = 1302;
    public static final int DISCLOSURE = 1303;
    public static final int PAY = 1304;
    public static final int EDIT_PAYMENT = 1305;
    public static final int PAYEE_HISTORY = 1306;
    public static final int EDIT_PAYEE = 1307;
    public static final int DELETE_PAYEE = 1308;
    public static final int EBILL_ENROLL = 1309;
    public static final int EBILL_CANCEL = 1310;

    public String payeeId;
    public String paymentId;
    public String amount;
    public String fromAccount;
    public String payDate;
    public String nickname;

    public BillPayInfoObj(int requestType) {
        super(requestType);
    }

    @Override
    public String getServicePath() {
        // Only the request type picks the path.
        switch (requestType) {
            case REGISTER: return "billpay/register";
            case DISCLOSURE: return "billpay/disclosure";
            case PAY: return "billpay/payments";
            case EDIT_PAYMENT: return "billpay/payments/edit";
            case PAYEE_HISTORY: return "billpay/payee/history";
            case EDIT_PAYEE: return "billpay/payee/edit";
            case DELETE_PAYEE: return "billpay/payee/delete";
            case EBILL_ENROLL: return "billpay/ebill/enroll";
            case EBILL_CANCEL: return "billpay/ebill/cancel";
            // PAYEES and any type not listed above go to the payee list.
            default: return "billpay/payees";
        }
    }

    @Override
    public Class<?> getResponseType() {
        // Every kind, from the payee list to eBill cancel, reads the same answer container.
        return BillPayDataContainer.class;
    }

    @Override
    public Class<?> getErrorType() {
        return BillPayErrorDataContainer.class;
    }
}
