/*
 * Turns a web app's "raiseEvent" bridge request into a WebEvent for the host app's listener. It
 * reads eventId, a JSON string of extra fields, and optional eventType and eventProduct names from
 * the request params. It turns the type and product names into enum values and passes the result
 * to the listener given at construction. No response is sent back to the web view.
 */
package com.zenrador.digitalpayments.sdk.core;

import android.content.Context;

import com.zenrador.digitalpayments.sdk.messaging.ProductType;
import com.zenrador.digitalpayments.sdk.messaging.WebEventType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.BridgeRequest;
import events.WebEvent;
import events.WebEventListener;

/**
 * Web events bridge class. This is the class for receiving events from the web and delivering them to the host app.
 */
public final class WebEventHandler extends BridgeHandler {
    public final WebEventListener eventListener;

    /**
     * Creates instance of {@link WebEventHandler}.
     *
     * @param eventListener The interface for web events
     */
    public WebEventHandler(WebEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public final void execute(BridgeRequest request,
                              WebViewMessageSink handler,
                              Context appContext) {
        switch ((String) request.action) {
            case "raiseEvent":
                Map<String, String> params = (Map<String, String>) request.params;
                String eventId = params.get("eventId");
                String eventData = params.get("eventParams");

                HashMap<String, String> eventParams = new HashMap<String, String>();

                // When eventParams is absent, the event carries an empty map rather than null.
                if (null != eventData) {
                    try {
                        JSONObject dataObj = new JSONObject(eventData);

                        Iterator<String> dataIter = dataObj.keys();
                        // Check each item in the data object.
                        while (dataIter.hasNext()) {
                            String dataKey = dataIter.next();
                            // Each value is stored as its string form. A JSONException ends the
                            // loop but keeps the entries already copied.
                            eventParams.put(dataKey, dataObj.getString(dataKey));
                        }
                    } catch (JSONException e) {
                        // A malformed JSON string is only logged, so the event is still raised
                        // with whatever fields were collected.
                        e.printStackTrace();
                    }
                }

                // The message text is the eventId itself, typed as INFORMATION with code
                // EVENT_RAISED.
                BridgeMessage m = new BridgeMessage(BridgeMessageType.INFORMATION, BridgeMessageCode.EVENT_RAISED, eventId);
                WebEventType eventType = WebEventType.UNSPECIFIED;
                if (params.containsKey("eventType")) {
                    String eventTypeParamValue = params.get("eventType");
                    try {
                        // valueOf needs the exact constant name, so "ERROR" maps to ERROR while
                        // "error" falls to NOT_RECOGNIZED. A missing key keeps UNSPECIFIED.
                        eventType = WebEventType.valueOf(eventTypeParamValue);
                    } catch (IllegalArgumentException iae) {
                        eventType = WebEventType.NOT_RECOGNIZED;
                    }
                }

                ProductType productType = ProductType.UNSPECIFIED;
                if (params.containsKey("eventProduct")) {
                    String eventProductParamValue = params.get("eventProduct");
                    try {
                        // Product names follow the same exact-name rule as event types.
                        productType = ProductType.valueOf(eventProductParamValue);
                    } catch (IllegalArgumentException iae) {
                        productType = ProductType.NOT_RECOGNIZED;
                    }
                }

                WebEvent coreEvent = new WebEvent(eventId, eventType, productType, m, eventParams);
                this.eventListener.onEventReceived(coreEvent);
                break;
            // Any other action is ignored silently, with no failure response.
            default:
                break;
        }
    }
}
