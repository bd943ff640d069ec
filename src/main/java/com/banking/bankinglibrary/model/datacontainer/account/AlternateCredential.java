package com.banking.bankinglibrary.model.datacontainer.account;

/**
 * A biometric sign-in credential: its type (the biometric kind, e.g. "FINGERPRINT"), the channel
 * it is used from (e.g. "MOBILE_APP") and the device model. The request to enrol carries the
 * consumer key; the server's answer gives the credential its id and value.
 */
public class AlternateCredential {
    private String id;
    private String type;
    private String channel;
    private String deviceModel;
    /**
     * Set only for the enrolment request; nothing here reads it back.
     */
    private String consumerKey;
    private String value;

    /**
     * id and value stay null until the server's answer fills them.
     */
    public AlternateCredential(String type, String channel, String deviceModel) {
        this.type = type;
        this.channel = channel;
        this.deviceModel = deviceModel;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }
}
