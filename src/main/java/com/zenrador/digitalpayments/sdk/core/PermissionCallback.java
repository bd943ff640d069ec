package com.zenrador.digitalpayments.sdk.core;

import bridge.BridgeRequest;

/**
 * Class for callbacks for web bridge permissions
 */
public abstract class PermissionCallback {

    /**
     * Kept so denial paths can answer the original request even when onGranted is never called.
     */
    public final BridgeRequest request;
    /**
     * Stored as MessageSink, but PermissionResultNotifier casts it back to WebViewMessageSink,
     * which the constructor guarantees.
     */
    public final MessageSink handler;

    /**
     * Creates an instance of {@link PermissionCallback}
     *
     * @param request the bridge request
     * @param handler the target message handler
     */
    public PermissionCallback(BridgeRequest request,
                              WebViewMessageSink handler) {
        this.request = request;
        this.handler = handler;
    }

    /**
     * Callback that executes when a permission is granted.
     */
    public abstract void onGranted();
}
