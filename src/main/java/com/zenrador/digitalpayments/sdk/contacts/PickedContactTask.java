/*
 * Background job for one picked contact. It creates the bridge's shared ContactsReader if needed,
 * reads the contact behind the uri with getContactForUri, and delivers one BridgeResponse with the
 * request's id and callback name. Unlike ContactsFetchTask, it also turns runtime exceptions into
 * failure responses, so the cancelled-pick path still answers the web page.
 */
package com.zenrador.digitalpayments.sdk.contacts;

import android.content.Context;
import android.net.Uri;

import com.zenrador.digitalpayments.sdk.core.BridgeException;
import com.zenrador.digitalpayments.sdk.core.BridgeMessage;
import com.zenrador.digitalpayments.sdk.core.BridgeMessageCode;
import com.zenrador.digitalpayments.sdk.core.BridgeResponse;
import com.zenrador.digitalpayments.sdk.core.MessageSink;
import com.zenrador.digitalpayments.sdk.core.WebViewMessageSink;

import bridge.BridgeRequest;

import org.json.JSONObject;

public final class PickedContactTask implements Runnable {
    public final ContactBridge bridge;
    public final Uri uri;
    public final Context context;
    public final BridgeRequest request;
    /**
     * Cast to WebViewMessageSink in run, so it must be one.
     */
    public final MessageSink responder;

    public PickedContactTask(Context context, Uri uri, BridgeRequest request, ContactBridge bridge, MessageSink responder) {
        this.bridge = bridge;
        this.uri = uri;
        this.context = context;
        this.request = request;
        this.responder = responder;
    }

    @Override
    public final void run() {
        BridgeRequest request = this.request;
        BridgeResponse resp;
        if(bridge.reader == null) {
            bridge.reader = new ContactsReader();
        }
        
		try {
        	// On success the payload is {"contact": {...}} from getContactForUri.
        	JSONObject results = this.bridge.reader.getContactForUri(this.context, this.uri);
        	resp = new BridgeResponse((String)request.requestId, results, (String)request.callbackName);
		} catch (BridgeException e) {
			resp = new BridgeResponse((String)request.requestId, null, 
				(String)request.callbackName, false, 
				BridgeMessage.createError(BridgeMessageCode.BRIDGE_EXECUTION_FAILED, e.getMessage()));
		} catch (RuntimeException e) {
			// Runtime failures get the same error code. getMessage() may be null here, for example
			// for a bare NullPointerException.
			resp = new BridgeResponse((String)request.requestId, null, 
				(String)request.callbackName, false, 
				BridgeMessage.createError(BridgeMessageCode.BRIDGE_EXECUTION_FAILED, e.getMessage()));
		}
        
        ((WebViewMessageSink)responder).deliver(resp);
    }
}
