package app.device;

import kotlin.Pair;

/**
 * Builds the entries of the configuration's lookup tables.
 */
public final class ConfigurationProvider {

    /**
     * A state's entry: its two-letter code and its name.
     */
    public static Pair<String, String> stateEntry(String code, String name) {
        // The code is first and the name second. Readers of the pair rely on that order.
        return new Pair<>(code, name);
    }
}
