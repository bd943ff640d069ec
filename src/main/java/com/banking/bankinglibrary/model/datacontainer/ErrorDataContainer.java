package com.banking.bankinglibrary.model.datacontainer;

/**
 * An error the bank server answered with: its code, type (e.g. "USER_ERROR") and message from the
 * answer's body, and the HTTP status it came with.
 */
public class ErrorDataContainer extends BaseDataContainer {
    private String errorCode;
    private String errorType;
    private String errorMessage;
    /**
     * Stays 0 until setHttpStatusCode runs.
     */
    private int httpStatusCode;

    /**
     * errorCode has no setter here, unlike type, message and status.
     */
    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }
}
