package com.banking.bankinglibrary.fingerprint;

/**
 * States a fingerprint enrollment, verification or unenrollment passes through.
 */
public enum FingerPrintState {
    /**
     * Ordinals follow this declaration order, so add new states at the end if ordinals are stored.
     */
    INITIAL_STATE,
    AUTHENTICATION_PARTIAL_SUCCESS,
    AUTHENTICATION_FAILED,
    AUTHENTICATION_ERROR,
    VERIFICATION_SUCCESS,
    INVALID_KEY,
    ENROLLMENT_SUCCESS,
    ENROLLMENT_ERROR,
    UNENROLLMENT_ERROR,
    ALTERNATE_CREDENTIALS_DELETE,
    TIMEOUT_ERROR,
    SERVER_ERROR,
    SYSTEM_ERROR
}
