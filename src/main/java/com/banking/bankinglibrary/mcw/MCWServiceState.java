package com.banking.bankinglibrary.mcw;

/** Where MCWService is with a withdrawal. */
public enum MCWServiceState {
    IDLE,
    FETCH_AUTH_TOKEN,
    INITIATE_TRANSACTION,
    /**
     * RESULT_SUCCESS and RESULT_FAILED are the two end states.
     */
    RESULT_SUCCESS,
    RESULT_FAILED
}
