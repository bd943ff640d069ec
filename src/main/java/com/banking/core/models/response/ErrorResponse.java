package com.banking.core.models.response;

/**
 * An error the bank answered with: its code and the message to show.
 */
public class ErrorResponse {
    /**
     * Fixed at construction. errorMessage may be null when only a code is known.
     */
    private final String errorCode;
    private final String errorMessage;

    public ErrorResponse(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
