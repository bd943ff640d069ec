/*
 * Background job that reads every qualifying contact through the bridge's shared ContactsReader
 * and answers the web page. GetContactsAction starts it on a new thread once permission is
 * granted. run builds exactly one BridgeResponse, keyed by the request's id and callback name,
 * either with the contact list or with an error, and delivers it through the sink.
 */
package com.zenrador.digitalpayments.sdk.contacts;

import android.content.Context;

import com.zenrador.digitalpayments.sdk.core.BridgeException;
import com.zenrador.digitalpayments.sdk.core.BridgeMessage;
import com.zenrador.digitalpayments.sdk.core.BridgeMessageCode;
import com.zenrador.digitalpayments.sdk.core.BridgeResponse;
import com.zenrador.digitalpayments.sdk.core.MessageSink;
import com.zenrador.digitalpayments.sdk.core.WebViewMessageSink;

import bridge.BridgeRequest;

import org.json.JSONObject;

public final class ContactsFetchTask implements Runnable {

    public final ContactBridge bridge;
    public final Context context;
    public final BridgeRequest request;
    /**
     * Declared as MessageSink but cast to WebViewMessageSink in run, so the object passed in must
     * be one.
     */
    public final MessageSink responder;

    public ContactsFetchTask(Context context, BridgeRequest request, ContactBridge bridge, MessageSink responder) {
        this.bridge = bridge;
        this.context = context;
        this.request = request;
        this.responder = responder;
    }

    @Override
    public final void run() {
        BridgeRequest request = this.request;
        BridgeResponse resp;
        // Creates the reader on first use and stores it on the bridge for later tasks.
        if(bridge.reader == null) {
            bridge.reader = new ContactsReader();
        }

		try {
            JSONObject results = this.bridge.reader.getAllContacts(this.context);
            // On success the payload has the shape {"contacts": [...]}, as built by
            // getAllContacts.
            resp = new BridgeResponse((String)request.requestId, results, (String)request.callbackName);
        } catch (BridgeException e) {
            // A BridgeException becomes a failed response carrying its message under
            // BRIDGE_EXECUTION_FAILED. Other exceptions are not caught here, so they skip
            // delivery.
            resp = new BridgeResponse((String)request.requestId, null, 
				(String)request.callbackName, false, 
				BridgeMessage.createError(BridgeMessageCode.BRIDGE_EXECUTION_FAILED, e.getMessage()));
        }

        ((WebViewMessageSink)responder).deliver(resp);
    }
}
