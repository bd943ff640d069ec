package com.banking.bankinglibrary.model.datacontainer.p2p;

/** The currency a payment is sent in. */
public enum P2PCurrencyCodeEnum {
    /**
     * The only currency, so every payment is sent in US dollars.
     */
    USD
}
