package com.zenrador.digitalpayments.sdk.core;

import bridge.BridgeRequest;

/**
 * Class for results of a permission on the web bridge.
 */
public final class PermissionResultNotifier implements Runnable {

    public final BridgeMessageCode code;
    public final BridgeRequest request;
    public final MessageSink handler;

    /**
     * Creates an instance of {@link PermissionResultNotifier}.
     *
     * @param request the bridge request
     * @param code    the bridge message code
     * @param handler the target message handler
     */
    public PermissionResultNotifier(BridgeRequest request,
                                    BridgeMessageCode code,
                                    MessageSink handler) {
        this.code = code;
        this.request = request;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Denials are sent as WARNING, not ERROR, and the code's enum name doubles as the message
        // text.
        BridgeMessage message = new BridgeMessage(BridgeMessageType.WARNING, this.code, this.code.toString());
        // No payload and success false; the request's id and callback name route the reply back to
        // the waiting web caller.
        BridgeResponse response = new BridgeResponse((String) this.request.requestId, null, (String) this.request.callbackName, false, message);
        ((WebViewMessageSink) this.handler).deliver(response);
    }
}
