/*
 * Holds how the user's accounts are shown, as private fields with getters and no setters, so
 * nothing in the class changes a value once it is filled. Besides the cash advance flag, it
 * carries what the transfer screens' account helpers read: a background image address, two header
 * colours, the history section labels, two broker address templates and the suppressed field
 * names. Each getter returns its field unchanged, so an omitted object or string reads as null and
 * the flag as false.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * How the user's accounts are shown: whether a credit card shows its available cash advance.
 */
public class AccountsConfiguration {
    /**
     * Primitive, so a configuration without this value leaves cash advance amounts hidden.
     */
    private boolean showCashAdvanceAmounts;

    public boolean shouldShowCashAdvanceAmounts() {
        return showCashAdvanceAmounts;
    }

    // ---- What the transfer screens' account helpers read.

    private UrlConfig backgroundImageConfig;
    private ColorConfig headerBackgroundColorConfig;
    private ColorConfig headerIconColorConfig;
    private HistorySectionConfiguration historySectionConfiguration;
    /**
     * Both templates are returned as stored; nothing here fills in their placeholders.
     */
    private String externalBrokerUrlTemplate;
    private String externalBrokerFlexibleUrlTemplate;
    /**
     * Null when the configuration sends no list, so check it before searching for a field name.
     */
    private java.util.List<String> suppressedFields;

    public UrlConfig getBackgroundImageConfig() {
        return backgroundImageConfig;
    }

    public ColorConfig getHeaderBackgroundColorConfig() {
        return headerBackgroundColorConfig;
    }

    public ColorConfig getHeaderIconColorConfig() {
        return headerIconColorConfig;
    }

    public HistorySectionConfiguration getHistorySectionConfiguration() {
        return historySectionConfiguration;
    }

    public String getExternalBrokerUrlTemplate() {
        return externalBrokerUrlTemplate;
    }

    public String getExternalBrokerFlexibleUrlTemplate() {
        return externalBrokerFlexibleUrlTemplate;
    }

    /** Account fields the bank asks the app not to show (e.g. "payOffAmount"). */
    public java.util.List<String> getSuppressedFields() {
        return suppressedFields;
    }

    public static class UrlConfig {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class ColorConfig {
        /**
         * A plain int, so an unset colour reads as 0, which cannot be told apart from a colour
         * configured as 0.
         */
        private int color;

        public int getColor() {
            return color;
        }
    }

    /** The labels of an account's pending and posted transactions. */
    public static class HistorySectionConfiguration {
        private com.banking.bankinglibrary.model.JSON.LocalizationLabel pendingLabel;
        private com.banking.bankinglibrary.model.JSON.LocalizationLabel postedLabel;

        public com.banking.bankinglibrary.model.JSON.LocalizationLabel getPendingLabel() {
            return pendingLabel;
        }

        public com.banking.bankinglibrary.model.JSON.LocalizationLabel getPostedLabel() {
            return postedLabel;
        }
    }
}
