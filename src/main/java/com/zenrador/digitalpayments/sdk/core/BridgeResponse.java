package com.zenrador.digitalpayments.sdk.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bridge's answer to a request: whether it succeeded, its data or message, and the url that
 * hands it to the page's callback function with the request's id.
 */
public final class BridgeResponse {

    public final boolean success;
    public final BridgeMessage message;
    public final String url;

    /**
     * A success with no message.
     */
    public BridgeResponse(String requestId, JSONObject data, String callbackName) {
        this(requestId, data, callbackName, true, null);
    }

    public BridgeResponse(String requestId, JSONObject data, String callbackName, boolean success,
                          BridgeMessage message) {
        this.success = success;
        this.message = message;
        JSONObject answer = new JSONObject();
        try {
            answer.put("requestId", requestId);
            answer.put("success", success);
            answer.put("data", data);
            // The type and code go by their enum names.
            if (message != null) {
                JSONObject text = new JSONObject();
                text.put("type", message.type.name());
                text.put("code", message.code.name());
                text.put("text", message.text);
                answer.put("message", text);
            }
        } catch (JSONException e) {
            // Only names and texts are put: nothing here is refused.
        }
        // Example: callback "cb", request "7" and data {"a":1} give
        // javascript:cb({"requestId":"7","success":true,"data":{"a":1}});. A null data drops the
        // key, since org.json's put with null removes it.
        this.url = "javascript:" + callbackName + "(" + answer + ");";
    }
}
