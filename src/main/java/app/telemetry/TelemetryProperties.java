package app.telemetry;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of custom telemetry properties being built; at most 60, values up to 128 characters.
 */
public class TelemetryProperties {
    public static final int MAX_PROPERTIES = 60;

    public final Map<String, String> properties = new HashMap<>();

    /**
     * @return false once the set is full
     */
    public synchronized boolean canAddProperty() {
        // With 59 properties one more fits; at 60 the set is full.
        return properties.size() < MAX_PROPERTIES;
    }
}
