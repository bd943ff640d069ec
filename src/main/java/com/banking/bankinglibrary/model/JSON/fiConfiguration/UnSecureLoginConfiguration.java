package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

/**
 * What the login screen offers before sign-in: the locations and sign-up links' labels, and an
 * address for locations.
 */
public class UnSecureLoginConfiguration {
    private Locations locations;
    private SignUpConfig signUpConfig;

    public static class Locations {
        private LocalizationLabel locationsLabelMap;
        /**
         * Has no getter. Only isLocationUrlConfigured reads it.
         */
        private String url;

        public LocalizationLabel getLocationsLabelMap() {
            return locationsLabelMap;
        }
    }

    public static class SignUpConfig {
        private LocalizationLabel signUpLabelMap;

        public LocalizationLabel getSignUpLabelMap() {
            return signUpLabelMap;
        }
    }

    public Locations getLocations() {
        return locations;
    }

    public SignUpConfig getSignUpConfig() {
        return signUpConfig;
    }

    /** True when the locations link has an address of its own. */
    public boolean isLocationUrlConfigured() {
        // Blank counts as not configured. A url of "  " gives false, and so does a missing
        // locations block.
        return locations != null && locations.url != null && !locations.url.trim().isEmpty();
    }
}
