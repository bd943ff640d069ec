/*
 * Names the kinds of message request the app can make.
 */
package com.banking.bankinglibrary.utils;

public enum MessageRequestTypeEnum {
    MESSAGES,
    MESSAGE_OPTOUT,
    MESSAGE_LOGOUT
}
