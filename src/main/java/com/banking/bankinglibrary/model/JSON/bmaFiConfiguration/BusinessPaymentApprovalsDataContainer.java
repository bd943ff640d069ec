package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import approvals.ApprovalRowData;

/**
 * The business payments that wait for approval.
 */
public class BusinessPaymentApprovalsDataContainer extends BaseDataContainer {
    /** Whether the approver may change a payment's delivery date on its detail screen. */
    public boolean modifyDeliveryDateEnabled;
    /**
     * Starts as an empty list, so it is not null unless set to null later.
     */
    public List<ApprovalRowData> payments = new ArrayList<>();
}
