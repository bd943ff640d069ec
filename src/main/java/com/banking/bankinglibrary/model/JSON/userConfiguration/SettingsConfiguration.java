package com.banking.bankinglibrary.model.JSON.userConfiguration;

import java.net.URL;

/**
 * Settings pages the bank hosts.
 */
public class SettingsConfiguration {
    private MySettingsConfiguration mySettingsConfiguration;

    /** The bank's "my settings" page: whether it is offered, its title and address. */
    public static class MySettingsConfiguration {
        private boolean enabled;
        private String label;
        /**
         * Null when absent. URL.equals may resolve host names, so compare the string form instead.
         */
        private URL mySettingsURL;

        public boolean isEnabled() {
            return enabled;
        }

        public String getLabel() {
            return label;
        }

        public URL getMySettingsURL() {
            return mySettingsURL;
        }
    }

    /**
     * Null when the configuration leaves it out.
     */
    public MySettingsConfiguration getMySettingsConfiguration() {
        return mySettingsConfiguration;
    }
}
