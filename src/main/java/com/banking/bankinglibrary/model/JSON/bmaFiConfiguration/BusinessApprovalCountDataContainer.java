package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/**
 * How many business payments wait for the user's approval.
 */
public class BusinessApprovalCountDataContainer extends BaseDataContainer {
}
