package com.banking.bankinglibrary.model.JSON;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A configured text in several languages, as the bank's configuration sends it: a JSON object of
 * locale code to text, e.g. {"en_US": "Sign up", "es_US": "Regístrese"}.
 */
public class LocalizationLabel extends HashMap<String, String> {
    /**
     * Kept at 1 so that serialized labels still read back after the class changes.
     */
    private static final long serialVersionUID = 1L;

    /** The locale whose text is used when the asked one is missing. */
    private static final String DEFAULT_LOCALE = "en_US";

    /**
     * The text for the device's current locale.
     */
    public String getString() {
        // Locale.toString gives forms like "en_US" or just "es", which the lookup accepts.
        return getStringForLocale(Locale.getDefault().toString());
    }

    public String getStringForDefaultLocale() {
        return getStringForLocale(DEFAULT_LOCALE);
    }

    /**
     * Looks the code up as "en_US" or "en-US", in any case; then by language alone, then in the
     * default locale, then any text there is. Null when the label holds no text.
     */
    public String getStringForLocale(String localeCode) {
        if (localeCode != null) {
            // For example, " en-US " becomes "en_US", with language "en".
            String code = localeCode.trim().replace('-', '_');
            String language = code.contains("_") ? code.substring(0, code.indexOf('_')) : code;
            String byLanguage = null;
            for (Map.Entry<String, String> entry : entrySet()) {
                String key = entry.getKey() == null ? "" : entry.getKey().replace('-', '_');
                // An exact match returns at once. A language match is only kept in case no exact
                // one turns up.
                if (key.equalsIgnoreCase(code)) {
                    return entry.getValue();
                }
                String keyLanguage = key.contains("_") ? key.substring(0, key.indexOf('_')) : key;
                // Only the first language match is kept, and HashMap fixes no order. For "en_US"
                // with "en_GB" and "en_AU" present, either may win.
                if (byLanguage == null && keyLanguage.equalsIgnoreCase(language)) {
                    byLanguage = entry.getValue();
                }
            }
            if (byLanguage != null) {
                return byLanguage;
            }
        }
        // Skipped when the default itself was asked for, since the loop already tried it. A null
        // code also lands here.
        if (!DEFAULT_LOCALE.equals(localeCode) && containsKey(DEFAULT_LOCALE)) {
            return get(DEFAULT_LOCALE);
        }
        // The last resort is any value; which one is not fixed.
        return isEmpty() ? null : values().iterator().next();
    }
}
