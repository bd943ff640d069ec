package com.banking.bankinglibrary.model.datacontainer.p2p;

/** A person money can be sent to, by email address or mobile number (the token). */
public class P2PContact {
    private String name;
    /**
     * Read it according to type: an email address for EMAIL_TOKEN, a mobile number for
     * PHONE_TOKEN.
     */
    private String token;
    private P2PContactTokenTypeEnum type;

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public P2PContactTokenTypeEnum getType() {
        return type;
    }
}
