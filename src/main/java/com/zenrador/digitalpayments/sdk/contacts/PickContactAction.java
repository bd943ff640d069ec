/*
 * Permission callback for pickContact. Once permission is granted, it opens PickContactActivity
 * and passes a ResultReceiver in the intent. The activity shows the system contact picker and
 * sends the outcome to that receiver. onReceiveResult then starts PickedContactTask on a new
 * thread with the picked uri, carrying this object's request, bridge, sink and context over to
 * that later callback.
 */
package com.zenrador.digitalpayments.sdk.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.zenrador.digitalpayments.sdk.core.MessageSink;
import com.zenrador.digitalpayments.sdk.core.PermissionCallback;
import com.zenrador.digitalpayments.sdk.core.WebViewMessageSink;

import bridge.BridgeRequest;

public final class PickContactAction extends PermissionCallback {
    public final ContactBridge bridge;
    public final Context context;
    public final BridgeRequest request2;
    public final MessageSink responder;

    public PickContactAction(Context context, BridgeRequest request, BridgeRequest request2, 
            ContactBridge bridge, WebViewMessageSink requestPermission, WebViewMessageSink responder) {
        super(request, requestPermission);
        this.bridge = bridge;
        this.context = context;
        this.request2 = request2;
        this.responder = responder;
    }

    @Override
    public final void onGranted() {
        Intent intent = new Intent(this.context, PickContactActivity.class);
        // A new task, because the context may not be an Activity and startActivity would throw
        // without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The picker activity reports the chosen contact's uri back through this receiver
        intent.putExtra("PICK_CONTACT_RESULT_RECEIVER", 
            new ResultReceiver(
                new Handler()) {
                // Runs on the looper of the thread that called onGranted, because new Handler()
                // binds to the current thread's Looper and throws if that thread has none.
                @Override
                public final void onReceiveResult(int resultCode, Bundle resultData) {
                    // A cancelled pick carries no uri; the task then answers with its error.
                    String picked = resultData.getString("uri");
                    Uri uri = picked == null ? null : Uri.parse(picked);
                    // The fields are copied to locals before the task is built on a fresh thread,
                    // so contact reading stays off the handler's thread.
                    PickContactAction outer = PickContactAction.this;
                    ContactBridge bridge = outer.bridge;
                    BridgeRequest request2 = outer.request2;
                    MessageSink responder = outer.responder;
                    Context context = outer.context;
                    // The same early null check on bridge as in GetContactsAction.
                    bridge.getClass();
                    new Thread(new PickedContactTask(context, uri, request2, bridge, responder))
                        .start();
                }
            });
        // Returns at once. The web page gets its answer only later, through the receiver.
        context.startActivity(intent);
    }
}
