package com.banking.bankinglibrary.components.errorhandler;

/**
 * The texts of an error: a title resource and a message.
 */
public class ErrorStatusContainer {
    /**
     * Title string resource; 0 for none.
     */
    public int titleResId;
    public String message;

    public String getMessage() {
        return message;
    }
}
