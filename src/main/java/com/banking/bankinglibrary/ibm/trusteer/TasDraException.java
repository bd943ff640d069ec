package com.banking.bankinglibrary.ibm.trusteer;

/**
 * A Trusteer risk assessment that failed: the SDK method that failed and its return code.
 */
public class TasDraException extends Exception {
    private final String methodName;
    private final int returnCode;

    public TasDraException(String methodName, int returnCode) {
        // For example, methodName "init" with code -1 gives the message "init failed with -1".
        super(methodName + " failed with " + returnCode);
        this.methodName = methodName;
        this.returnCode = returnCode;
    }

    public String getMethodName() {
        return methodName;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
