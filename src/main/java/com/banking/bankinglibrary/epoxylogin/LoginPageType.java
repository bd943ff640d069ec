package com.banking.bankinglibrary.epoxylogin;

/**
 * Which login page configuration applies: the retail page or the business page.
 */
public enum LoginPageType {
    /**
     * Declaration order fixes ordinal(): RETAIL is 0 and BUSINESS is 1.
     */
    RETAIL,
    BUSINESS
}
