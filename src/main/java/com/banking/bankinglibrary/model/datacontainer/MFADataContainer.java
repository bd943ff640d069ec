package com.banking.bankinglibrary.model.datacontainer;

import java.util.List;

/**
 * The second-factor state of a sign-in: the MFA type (e.g. "SECONDARY_AUTHENTICATION"), its
 * status (e.g. "SECONDARY_AUTHENTICATION_REQUIRED") and the masked phone numbers a code can be
 * sent to.
 */
public class MFADataContainer extends BaseDataContainer {
    private String mfaType;
    private String mfaStatus;
    private List<String> displayNumberList;

    public String getMFAType() {
        return mfaType;
    }

    public String getMFAStatus() {
        return mfaStatus;
    }

    public List<String> getDisplayNumberList() {
        return displayNumberList;
    }
}
