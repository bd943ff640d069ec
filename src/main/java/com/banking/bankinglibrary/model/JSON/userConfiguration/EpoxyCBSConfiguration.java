package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * Whether retail users get the newer accounts service (CBS).
 */
public class EpoxyCBSConfiguration {
    private CBS cbs;

    public static class CBS {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Null when the cbs block is absent, so check it before calling isEnabled.
     */
    public CBS getCBS() {
        return cbs;
    }
}
