package com.zenrador.digitalpayments.sdk.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web bridges must use this class when parsing JSON to make sure
 * exceptions are properly handled.
 */
public final class JsonHelper {

    /**
     * Try inserting the specified value as JSON, into the bridge's object, under the specified key.
     *
     * @param object the bridge's object
     * @param key    The name of the value to be inserted.
     * @param value  The value.
     * @throws BridgeException Exception for when a bridge fails execution.
     */
    public static void putJsonValue(JSONObject object,
                                    String key,
                                    Object value) throws BridgeException {
        try {
            object.put(key, value);
        } catch (JSONException exception) {
            // A null key is shown as "NULL" so the error text never prints the word null
            // ambiguously.
            String exceptionKey = key;
            if (key == null) {
                exceptionKey = "NULL";
            }
            // The JSONException is kept as the cause so callers see why the put failed.
            throw new BridgeException(String.format("Error putting JSON value for '%s'", exceptionKey), exception);
        }
    }

}
