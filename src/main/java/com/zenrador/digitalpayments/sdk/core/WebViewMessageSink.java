package com.zenrador.digitalpayments.sdk.core;

import android.webkit.WebView;

import com.zenrador.digitalpayments.sdk.messaging.ProductType;
import com.zenrador.digitalpayments.sdk.messaging.WebEventType;

import java.util.HashMap;

import events.WebEvent;
import events.WebEventListener;

/**
 * Implementation of {@link MessageSink} used to send responses and requests to a {@link WebView}.
 */
public final class WebViewMessageSink implements MessageSink {

    public final WebEventListener eventListener;
    public final WebView webView;

    /**
     * Creates an instance of {@link WebViewMessageSink}.
     *
     * @param webView       WebView target
     * @param eventInterface interface definition for a callback to received events
     */
    public WebViewMessageSink(WebView webView,
                              WebEventListener eventInterface) {
        this.webView = webView;
        this.eventListener = eventInterface;
    }

    /**
     * Sends a message to a web view.
     *
     * @param response the message from the bridge to send
     */
    public final void deliver(final BridgeResponse response) {
        /* Raise event for failed bridge operation */
        if (!response.success) {
            // Every failed response also raises an INTERNAL_ERROR platform event, before and in
            // addition to the page reply.
            WebEventListener eventListener = this.eventListener;
            if (null != eventListener) {
                HashMap<String, String> eventParams = new HashMap<String, String>();
                WebEvent coreEvent = new WebEvent("INTERNAL_ERROR", WebEventType.ERROR, ProductType.PLATFORM, response.message, eventParams);
                eventListener.onEventReceived(coreEvent);
            }
        }

        // Deliver the response.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                // The response is delivered by loading its url into the WebView, so it must run on
                // the WebView's thread, hence the post.
                WebViewMessageSink.this.webView.loadUrl(response.url);
            }
        };
        this.webView.post(runnable);
    }
}
