package com.zenrador.digitalpayments.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import bridge.BridgeRequest;

/**
 * Abstract class used to implement web bridges.
 */
public abstract class BridgeHandler {

    /**
     * Abstract method for executing a web bridge request.
     *
     * @param request    the bridge request
     * @param handler    the target message handler
     * @param appContext the application context
     * @throws BridgeException Exception for when the bridge fails execution.
     */
    public abstract void execute(BridgeRequest request,
                                 WebViewMessageSink handler,
                                 Context appContext) throws BridgeException;

    /**
     * Starts a permission activity.
     *
     * @param callback              callback for posting results
     * @param appContext            the application context
     * @param permissionDisclosure  to indicate whether permission disclosure is enabled
     */
    public static void startPermissionActivity(PermissionCallback callback,
                                               Context appContext,
                                               boolean permissionDisclosure) {
        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one; results arrive on that thread.
        PermissionResultReceiver receiver = new PermissionResultReceiver(new Handler(), callback);

        Intent intent = new Intent(appContext, AcquirePermissionActivity.class);
        // Needed because appContext is an application context, which cannot start an activity
        // without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only the contacts permission is ever requested through this path.
        intent.putExtra("permissionId", "android.permission.READ_CONTACTS");
        intent.putExtra("enableDisclosure", permissionDisclosure);
        // The receiver travels inside the intent so the permission activity can report 100, 101 or
        // 102 back to the callback.
        intent.putExtra("PERMISSION_RESULT_RECEIVER", receiver);
        appContext.startActivity(intent);
    }
}
