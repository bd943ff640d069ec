/*
 * Gson fills this tree from the bank's configuration. Each nested static class mirrors one JSON
 * object, and the getters return their parts unchanged. Callers walk down chains such as
 * getQuickBalance().getQuickBalanceWidget().isEnabled() and must check every step for null. A
 * boolean reads as false when its key is absent, so a feature stays off unless the bank turns it
 * on. Error texts are reached through getErrorMessage by trimmed code.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;

import java.net.URL;
import java.util.Map;

/**
 * The bank's own settings from its configuration: contact details, links, the features it turns
 * on and its error texts. Parts the configuration leaves out stay null.
 */
public class FISpecificConfiguration {
    private String messageOfTheDay;
    private Phone phone;
    private Email email;
    private MobileRegistration mobileRegistration;
    private CredentialRecovery credentialRecovery;
    private Security security;
    private Toggle appRatings;
    private QuickBalance quickBalance;
    private CommHub commHub;
    private Locations locations;
    private Alerts alerts;
    private UniversalControls universalControls;
    /**
     * Keyed by the server's error code. Lookups trim the asked code but not these keys, so a key
     * with surrounding spaces never matches.
     */
    private Map<String, LocalizationLabel> errorMessages;
    /**
     * An absent key leaves this false.
     */
    private boolean showAvailableBalanceEmphasized;

    /** A feature the configuration switches on or off. */
    public static class Toggle {
        /**
         * A primitive, so an absent enabled key reads as off. A Toggle that is itself absent is
         * null, not off.
         */
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class Phone {
        /**
         * Kept as the configuration sends it; nothing here formats or checks it.
         */
        private String phoneNumber;
        private LocalizationLabel label;

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public LocalizationLabel getLabel() {
            return label;
        }
    }

    public static class Email {
        private String address;
        private LocalizationLabel label;

        public String getAddress() {
            return address;
        }

        public LocalizationLabel getLabel() {
            return label;
        }
    }

    /** Where new users sign up. */
    public static class MobileRegistration {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /** Where users recover a forgotten user id or password. */
    public static class CredentialRecovery {
        /**
         * enabled and url are read independently, so an enabled entry can still carry a null url.
         */
        private boolean enabled;
        private String url;

        public boolean isEnabled() {
            return enabled;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Security {
        private LocalizationLabel compromisedDeviceWarningLabel;
        private OAuth oauth;

        /** Shown instead of the login box on a rooted device. */
        public LocalizationLabel getCompromisedDeviceWarningLabel() {
            return compromisedDeviceWarningLabel;
        }

        public OAuth getOauth() {
            return oauth;
        }
    }

    public static class OAuth {
        private Toggle sha256;

        public Toggle getSha256() {
            return sha256;
        }
    }

    public static class QuickBalance {
        /**
         * quickBalanceEnabled is a plain boolean, while the widget switch is a Toggle. The widget
         * therefore needs a null check that the main switch does not.
         */
        private boolean quickBalanceEnabled;
        private QuickBalanceTransaction quickBalanceTransaction;
        private Toggle quickBalanceWidget;
        private QuickBalanceDisclaimer quickBalanceDisclaimer;

        public boolean isQuickBalanceEnabled() {
            return quickBalanceEnabled;
        }

        public QuickBalanceTransaction getQuickBalanceTransaction() {
            return quickBalanceTransaction;
        }

        public Toggle getQuickBalanceWidget() {
            return quickBalanceWidget;
        }

        public QuickBalanceDisclaimer getQuickBalanceDisclaimer() {
            return quickBalanceDisclaimer;
        }
    }

    /** The text the quick balance settings show under the switch. */
    public static class QuickBalanceDisclaimer {
        private LocalizationLabel qbDisclaimerLabel;

        /**
         * The getter capitalises QB while the field is qbDisclaimerLabel; Gson matches the field
         * name, not the getter.
         */
        public LocalizationLabel getQBDisclaimerLabel() {
            return qbDisclaimerLabel;
        }
    }

    public static class QuickBalanceTransaction {
        private boolean transactionsEnabled;

        public boolean isTransactionsEnabled() {
            return transactionsEnabled;
        }
    }

    /** The message hub, switched on separately for business (BMA) and retail (CMA) users. */
    public static class CommHub {
        /**
         * The fields stay lower case to match the JSON keys bma and cma; only the getters use
         * capitals.
         */
        private Toggle bma;
        private Toggle cma;

        public Toggle getBMA() {
            return bma;
        }

        public Toggle getCMA() {
            return cma;
        }
    }

    public static class Locations {
        private Wave2 wave2;

        public Wave2 getWave2() {
            return wave2;
        }
    }

    /** The newer branch and ATM locator. */
    public static class Wave2 {
        private Toggle client;

        public Toggle getClient() {
            return client;
        }
    }

    public static class Alerts {
        private TPVAlerts tpvAlerts;

        public TPVAlerts getTPVAlerts() {
            return tpvAlerts;
        }
    }

    public static class TPVAlerts {
        /**
         * Only a retail switch is read; Gson ignores any other key under tpvAlerts.
         */
        private Toggle retail;

        public Toggle getRetail() {
            return retail;
        }
    }

    public static class UniversalControls {
        private Toggle loginConfig;

        /** On: the login page follows LoginPageConfiguration. */
        public Toggle getLoginConfig() {
            return loginConfig;
        }
    }

    public String getMessageOfTheDay() {
        return messageOfTheDay;
    }

    public Phone getPhone() {
        return phone;
    }

    public Email getEmail() {
        return email;
    }

    public MobileRegistration getMobileRegistration() {
        return mobileRegistration;
    }

    public CredentialRecovery getCredentialRecovery() {
        return credentialRecovery;
    }

    public Security getSecurity() {
        return security;
    }

    public Toggle getAppRatings() {
        return appRatings;
    }

    public QuickBalance getQuickBalance() {
        return quickBalance;
    }

    public CommHub getCommHub() {
        return commHub;
    }

    public Locations getLocations() {
        return locations;
    }

    public Alerts getAlerts() {
        return alerts;
    }

    public UniversalControls getUniversalControls() {
        return universalControls;
    }

    /**
     * The bank's text for an error code, or null when it has none.
     */
    public LocalizationLabel getErrorMessage(String errorCode) {
        // Gives null when there is no map or no code. Otherwise the code is trimmed before the
        // lookup, e.g. " E100 " finds the entry under "E100", and an unknown code also gives null.
        return errorMessages == null || errorCode == null ? null : errorMessages.get(errorCode.trim());
    }

    public boolean shouldShowAvailableBalanceEmphasized() {
        return showAvailableBalanceEmphasized;
    }

    /**
     * Declared after the getters but filled by Gson like any other field; an absent
     * adaptiveConversion leaves it null.
     */
    private AdaptiveConversion adaptiveConversion;

    /** The bank's page where a user with old-style sign-in details converts them. */
    public static class AdaptiveConversion {
        /**
         * Gson's built-in URL adapter builds this from the JSON string. A string that is not a
         * valid URL makes the read throw rather than leaving the field null.
         */
        private URL url;

        public URL getUrl() {
            return url;
        }
    }

    public AdaptiveConversion getAdaptiveConversion() {
        return adaptiveConversion;
    }
}
