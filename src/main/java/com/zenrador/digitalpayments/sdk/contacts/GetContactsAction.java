/*
 * Permission callback for getContacts. When onGranted fires, it starts a new thread running
 * ContactsFetchTask, so the contact queries stay off the calling thread. The first request and
 * sink go to PermissionCallback, and the second copies are kept for the task.
 */
package com.zenrador.digitalpayments.sdk.contacts;

import android.content.Context;

import com.zenrador.digitalpayments.sdk.core.MessageSink;
import com.zenrador.digitalpayments.sdk.core.PermissionCallback;
import com.zenrador.digitalpayments.sdk.core.WebViewMessageSink;

import bridge.BridgeRequest;

public final class GetContactsAction extends PermissionCallback {
    public final ContactBridge bridge;
    public final BridgeRequest request3;
    public final MessageSink responder;
    public final Context context;

    public GetContactsAction(Context context, BridgeRequest request, BridgeRequest request3, 
            ContactBridge bridge, WebViewMessageSink requestPermission, WebViewMessageSink responder) {
        super(request, requestPermission);
        this.bridge = bridge;
        this.request3 = request3;
        this.responder = responder;
        this.context = context;
    }

    @Override
    public final void onGranted() {
        ContactBridge bridge = this.bridge;
        // getClass() throws NullPointerException here if bridge is null, before any thread starts.
        bridge.getClass();
        new Thread(new ContactsFetchTask(context, request3, bridge, responder)).start();
    }
}
