package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/**
 * The answer to starting a one-time passcode check: the id of the code the server sent, and how
 * (channelType) and where (destId) it went.
 */
public class InitiateOTPDataContainer extends BaseDataContainer {
    /**
     * There are no setters, so these three values come only from the server's answer.
     */
    private String authId;
    private String destId;
    private String channelType;

    public String getAuthId() {
        return authId;
    }

    public String getDestId() {
        return destId;
    }

    public String getChannelType() {
        return channelType;
    }
}
