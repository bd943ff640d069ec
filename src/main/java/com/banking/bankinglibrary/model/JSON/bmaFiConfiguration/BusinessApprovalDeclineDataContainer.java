package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/**
 * The bank server's answer to approving or declining a business payment.
 */
public class BusinessApprovalDeclineDataContainer extends BaseDataContainer {
    /** The payment, its new status and the bank's words on it. */
    public String id;
    /**
     * Plain strings: the status is not checked against any fixed set.
     */
    public String status;
    public String message;
}
