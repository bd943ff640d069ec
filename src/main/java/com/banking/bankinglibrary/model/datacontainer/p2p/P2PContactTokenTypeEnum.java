package com.banking.bankinglibrary.model.datacontainer.p2p;

/** What a contact's token is: an email address or a mobile number. */
public enum P2PContactTokenTypeEnum {
    /**
     * A contact's type is one of these two; there is no other kind of token.
     */
    EMAIL_TOKEN,
    PHONE_TOKEN
}
