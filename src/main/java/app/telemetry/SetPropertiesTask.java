/*
 * Applies a batch of changes to the telemetry client's custom properties under the client's lock,
 * putting each non-null value and removing each key whose value is null.
 */
package app.telemetry;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets custom properties on the telemetry client; a null value removes the property.
 */
public class SetPropertiesTask implements Runnable {
    public final TelemetryClient client;
    public final Map<String, String> properties;

    public SetPropertiesTask(TelemetryClient client, Map<String, String> properties) {
        this.client = client;
        // Copied, so later edits to the caller's map do not change what run applies.
        this.properties = new HashMap<>(properties);
    }

    @Override
    public void run() {
        // Same monitor as the client's synchronized methods, so a run started from post re-enters
        // it without blocking.
        synchronized (client) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                if (entry.getValue() == null) {
                    client.customProperties.remove(entry.getKey());
                } else {
                    client.customProperties.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
