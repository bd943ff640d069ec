package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/**
 * Demo sign-in: when on, user ids matching the pattern get the bundled demo answers.
 */
public class DemoConfiguration {
    private boolean enabled;
    private String userIdPattern;

    /**
     * A boolean field defaults to false, so this is off unless the configuration turns it on.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public String getUserIdPattern() {
        return userIdPattern;
    }
}
