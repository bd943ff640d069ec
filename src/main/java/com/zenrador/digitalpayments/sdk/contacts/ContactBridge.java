/*
 * Routes contact requests from the web bridge. The action string chooses either the single-contact
 * picker or the full contact list. In both cases the work is wrapped in a PermissionCallback
 * subclass and handed to BridgeHandler.startPermissionActivity together with showDialog.
 */
package com.zenrador.digitalpayments.sdk.contacts;

import android.content.Context;

import com.zenrador.digitalpayments.sdk.core.BridgeHandler;
import com.zenrador.digitalpayments.sdk.core.WebViewMessageSink;

import bridge.BridgeRequest;

public final class ContactBridge extends BridgeHandler {
    /**
     * Starts out null. ContactsFetchTask and PickedContactTask create it on first run, and later
     * tasks on this bridge reuse that instance.
     */
    public ContactsReader reader;
    public final boolean showDialog;

    public ContactBridge() {
        // The only constructor, so showDialog is always true.
        this.showDialog = true;
    }

    @Override
    public final void execute(
        BridgeRequest request,
        WebViewMessageSink sink,
        Context context
    ) {
        // Action strings other than these two cases match nothing, and this method sends no
        // response for them.
        switch ((String) request.action) {
            case "pickContact": {
                BridgeHandler.startPermissionActivity(
                    new PickContactAction(context, request, request, this, sink, sink),
                    context,
                    this.showDialog
                );
                break;
            }
            case "getContacts": {
                BridgeHandler.startPermissionActivity(
                    new GetContactsAction(context, request, request, this, sink, sink),
                    context,
                    this.showDialog
                );
                break;
            }
        }
    }
}
