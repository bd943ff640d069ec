package bridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A web page's message to the web bridge, read from its JSON: which bridge and action it asks for,
 * their parameters (each as text; an object or array parameter as its JSON), the request's id, and
 * the page's function that takes the answer. A message that is not JSON leaves every field null.
 */
public final class BridgeRequest {

    public Object bridgeName;
    public Object action;
    public Object params;
    public Object requestId;
    public Object callbackName;

    public BridgeRequest(String message) {
        Map<String, String> values = new HashMap<>();
        // Set before parsing, so params is an empty map, not null, when the message cannot be
        // read.
        params = values;
        try {
            JSONObject json = new JSONObject(message);
            bridgeName = json.optString("bridgeName", null);
            action = json.optString("action", null);
            requestId = json.optString("requestId", null);
            callbackName = json.optString("callback", null);
            // optJSONObject gives null when params is missing or not an object; the map then stays
            // empty.
            JSONObject given = json.optJSONObject("params");
            if (given != null) {
                Iterator<String> keys = given.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // A JSON null becomes a null value; a number, boolean, object or array becomes
                    // its JSON text, e.g. {"a":1} becomes the string {"a":1}.
                    values.put(key, given.isNull(key) ? null : given.get(key).toString());
                }
            }
        } catch (JSONException e) {
            // Not a bridge message: no bridge is named, so the bridge answers it as failed.
        }
    }
}
