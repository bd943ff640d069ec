/*
 * Names the screen positions where mobile messages can be shown.
 */
package com.banking.bankinglibrary.utils;

public enum MessageLocation {
    MOBILE_LOGOUT,
    MOBILE_ACCOUNT_CARD,
    MOBILE_ACCOUNT_TOP_1,
    MOBILE_ACCOUNT_TOP_2,
    MOBILE_ACCOUNT_TOP_3,
}
