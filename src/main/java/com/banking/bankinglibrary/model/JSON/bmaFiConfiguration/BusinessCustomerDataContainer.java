package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/**
 * The signed-in business user: the company they act for and their role in it, both sent in the
 * request headers.
 */
public class BusinessCustomerDataContainer extends BaseDataContainer {
    /**
     * There are no setters, so both values come only from the server's answer.
     */
    private String companyId;
    private String role;

    public String getCompanyId() {
        return companyId;
    }

    public String getRole() {
        return role;
    }
}
