package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * The state of one part of the user's profile at the bank, e.g. the biometric credential, with
 * the reason for it ("INACTIVE" when that credential is no longer enrolled).
 */
public class ProfileStatus {

    public enum ProfileStatusType {
        /**
         * The only kind defined here.
         */
        ALTERNATE_CREDENTIAL
    }

    private ProfileStatusType type;
    private Status status;

    public static class Status {
        /**
         * A free string such as "INACTIVE", so compare it with equals.
         */
        private String reason;

        public String getReason() {
            return reason;
        }
    }

    public ProfileStatusType getType() {
        return type;
    }

    /**
     * May be null when the bank sends no status.
     */
    public Status getStatus() {
        return status;
    }
}
