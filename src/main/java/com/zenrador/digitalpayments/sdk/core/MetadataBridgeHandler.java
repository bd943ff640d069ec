package com.zenrador.digitalpayments.sdk.core;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import bridge.BridgeRequest;

/**
 * Metadata bridge: "getMetadata" answers the page with the device's platform, OS version and model
 * and the host app's id.
 */
public final class MetadataBridgeHandler extends BridgeHandler {

    @Override
    public void execute(BridgeRequest request, WebViewMessageSink handler, Context appContext) throws BridgeException {
        // Any other action gets no response from this handler.
        if (!"getMetadata".equals(request.action)) {
            return;
        }
        JSONObject metadata = new JSONObject();
        JsonHelper.putJsonValue(metadata, "platform", "android");
        // The release string as the device reports it, e.g. "14".
        JsonHelper.putJsonValue(metadata, "osVersion", Build.VERSION.RELEASE);
        JsonHelper.putJsonValue(metadata, "deviceModel", Build.MODEL);
        JsonHelper.putJsonValue(metadata, "appId", appContext.getPackageName());
        // A requestId or callbackName that is not a String throws ClassCastException here.
        handler.deliver(new BridgeResponse((String) request.requestId, metadata, (String) request.callbackName));
    }
}
