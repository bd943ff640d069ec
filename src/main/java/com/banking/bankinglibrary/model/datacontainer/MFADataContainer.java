package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.beans.PostLoginCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * The second-factor state of a sign-in: the MFA type (e.g. "SECONDARY_AUTHENTICATION"), its
 * status (e.g. "SECONDARY_AUTHENTICATION_REQUIRED") and the masked phone numbers a code can be
 * sent to. A completed sign-in also lists the conditions the user must go through before home.
 */
public class MFADataContainer extends BaseDataContainer {
    private String mfaType;
    private String mfaStatus;
    /**
     * No default, so it can be null, unlike postLoginConditions, which starts empty.
     */
    private List<String> displayNumberList;
    private List<PostLoginCondition> postLoginConditions = new ArrayList<>();

    public String getMFAType() {
        return mfaType;
    }

    public String getMFAStatus() {
        return mfaStatus;
    }

    public List<String> getDisplayNumberList() {
        return displayNumberList;
    }

    /**
     * The conditions still to go through; the conditions screen takes each one off once done.
     */
    public List<PostLoginCondition> getPostLoginConditions() {
        // The live list. Removing a condition here changes what every later caller sees.
        return postLoginConditions;
    }
}
