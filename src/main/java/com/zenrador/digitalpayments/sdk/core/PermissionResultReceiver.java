package com.zenrador.digitalpayments.sdk.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Receives and processes Android permission responses for the web bridge.
 */
class PermissionResultReceiver extends ResultReceiver {

    public final PermissionCallback callback;

    /**
     * Creates an instance of {@link PermissionResultReceiver}.
     *
     * @param handler  the target message handler
     * @param callback callback for posting results
     */
    public PermissionResultReceiver(Handler handler,
                                    PermissionCallback callback) {
        super(handler);
        this.callback = callback;
    }

    @Override
    public final void onReceiveResult(int resultCode,
                                      Bundle resultData) {
        switch (resultCode) {
            /* User granted permission. */
            case 100:
                // Code 100 is granted and is handled on the receiver's handler thread; denials
                // below are reported from a new thread instead.
                this.callback.onGranted();
                break;
            /* User denied permission. */
            case 101:
                // Codes 101 and 102 both become a failed WARNING response to the original request,
                // differing only in the message code.
                new Thread(new PermissionResultNotifier(this.callback.request,
                                                        BridgeMessageCode.PERMISSION_DENIED,
                                                        this.callback.handler)).start();
                break;
            /* User permanently denied permission. */
            case 102:
                new Thread(new PermissionResultNotifier(this.callback.request,
                                                        BridgeMessageCode.PERMISSION_PERMANENTLY_DENIED,
                                                        this.callback.handler)).start();
                break;
            // Any other result code is ignored, so the web request gets no response at all.
            default:
                break;
        }

    }

}
