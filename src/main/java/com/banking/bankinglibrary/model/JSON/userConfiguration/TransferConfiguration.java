package com.banking.bankinglibrary.model.JSON.userConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * How the bank runs transfers for the user: the memo and its validators, the messages shown for
 * destination account types, how Reg D counts are shown, cutoff times and the scheduled tab.
 */
public class TransferConfiguration {
    /**
     * Starts non-null, so the memo settings exist even when none are sent.
     */
    private TransferMemoConfiguration transferMemoConfiguration = new TransferMemoConfiguration();
    private ContextualMessageConfiguration contextualMessageConfiguration;
    /**
     * Primitive flags, so each reads as false when absent.
     */
    private boolean useTotalTransferCountForRegD;
    private boolean scheduledTransfersEnabled;
    /**
     * No default, so null when absent, unlike the memo configuration.
     */
    private List<CutoffTimeConfig> cutoffTimes;

    public TransferMemoConfiguration getTransferMemoConfiguration() {
        return transferMemoConfiguration;
    }

    public ContextualMessageConfiguration getContextualMessageConfiguration() {
        return contextualMessageConfiguration;
    }

    public boolean shouldUseTotalTransferCountForRegD() {
        return useTotalTransferCountForRegD;
    }

    public boolean isScheduledTransfersEnabled() {
        return scheduledTransfersEnabled;
    }

    public List<CutoffTimeConfig> getCutoffTimes() {
        return cutoffTimes;
    }

    public static class TransferMemoConfiguration {
        private boolean transferMemoEnabled;
        /**
         * Starts as an empty list rather than null.
         */
        private List<ValidatorConfiguration> validators = new ArrayList<>();

        public boolean isTransferMemoEnabled() {
            return transferMemoEnabled;
        }

        public List<ValidatorConfiguration> getValidators() {
            return validators;
        }
    }

    /** A pattern the whole memo must match. */
    public static class ValidatorConfiguration {
        /**
         * Matched against the whole memo. For example, "[A-Za-z0-9 ]*" accepts "Rent 12" but not
         * "Rent #12".
         */
        private String validatorPattern;

        public String getValidatorPattern() {
            return validatorPattern;
        }
    }

    /** A message shown for each destination account type. */
    public static class ContextualMessageConfiguration {
        private boolean contextMessageEnabled;
        private Map<String, String> messages;

        public boolean isContextMessageEnabled() {
            return contextMessageEnabled;
        }

        public String getContextualMessagesByAccountType(String accountType) {
            // Returns null when there are no messages, the type is null or the type has no entry.
            // The null check keeps a null key away from maps that throw on one.
            return messages == null || accountType == null ? null : messages.get(accountType);
        }
    }

    /** The days (e.g. "FRIDAY") after whose time a transfer is processed the next business day. */
    public static class CutoffTimeConfig {
        /**
         * Day names as sent, such as "FRIDAY". Nothing here changes their case.
         */
        private List<String> days = new ArrayList<>();
        /**
         * The time as a string. Its format is not checked here.
         */
        private String time;

        public List<String> getDays() {
            return days;
        }

        public String getTime() {
            return time;
        }
    }
}
