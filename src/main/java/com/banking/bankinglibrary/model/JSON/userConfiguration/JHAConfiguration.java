package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * The bank's Zelle set-up for the user: the FI and product ids, the environment and which screen
 * the Zelle flow opens on.
 */
public class JHAConfiguration {
    private String fiId;
    private String pId;
    private String environmentId;
    /**
     * Starts as SEND when no screen type is set on this object.
     */
    private ScreenType screenType = ScreenType.SEND;

    public enum ScreenType {
        /**
         * getValue gives the lower-case word, for example "request" for REQUEST. The constant
         * names themselves are upper case.
         */
        SEND("send"), REQUEST("request"), ACTIVITY("activity");

        private final String value;

        ScreenType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public String getFiId() {
        return fiId;
    }

    public String getPId() {
        return pId;
    }

    public String getEnvironmentId() {
        return environmentId;
    }

    public ScreenType getScreenType() {
        return screenType;
    }
}
