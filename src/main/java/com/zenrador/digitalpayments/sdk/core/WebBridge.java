package com.zenrador.digitalpayments.sdk.core;

import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import bridge.BridgeRequest;
import events.DefaultWebEventListener;
import events.WebEventListener;

/**
 * Hosts bridges that allow processing Bridge Requests received from web apps.
 * It also uses a {@link MessageSink} to provide the final response resulting from those requests.
 */
public final class WebBridge {

    public final HashMap bridges;
    public final WebView webView;
    public final Context appContext;
    public final String[] allowedHosts;
    public final WebViewMessageSink messageSink;
    public WebEventListener eventListener;

    /**
     * Creates an instance of {@link WebBridge}.
     *
     * @param activity          the target activity
     * @param webView           WebView instance
     * @param allowedHostsParam allowed hosts or URLs
     * @param listener          event listener interface
     */
    public WebBridge(FragmentActivity activity, WebView webView,
                     String[] allowedHostsParam, WebEventListener listener) {

        // A null listener is replaced below, so eventListener is never null after construction.
        this.eventListener = listener;
        this.appContext = activity.getApplicationContext();
        this.webView = webView;

        if (null == listener) {
            this.eventListener = new DefaultWebEventListener();
        }

        // The sink needs the final listener, so it is built only after the default has been
        // applied.
        this.messageSink = new WebViewMessageSink(this.webView, this.eventListener);

        // Keys are the bridgeName values web requests use to choose a handler; an unknown name
        // gets a failure response.
        this.bridges = new HashMap<String, BridgeHandler>();

        // Web events bridge.
        this.bridges.put("deviceWebEventBridge", new WebEventHandler(this.eventListener));

        // Contact bridge.
        this.bridges.put("deviceContactBridge", new com.zenrador.digitalpayments.sdk.contacts.ContactBridge());

        // Metadata bridge.
        this.bridges.put("deviceMetadataBridge", new MetadataBridgeHandler());

        // Process assigned allowed hosts. Strip full URLs to hostname-only if present.
        for (int i = 0; i < allowedHostsParam.length; ++i) {
            String host = allowedHostsParam[i].toLowerCase();
            if (host.startsWith("http://") || host.startsWith("https://")) {
                // A URL without a host yields null here, and a null entry never matches any page
                // host.
                allowedHostsParam[i] = Uri.parse(host).getHost();
            } else {
                allowedHostsParam[i] = host;
            }
        }
        // The caller's array is rewritten in place and kept, not copied.
        this.allowedHosts = allowedHostsParam;
    }

    public static void reportRequestFailure(WebBridge bridgeParam,
                                            BridgeRequest request) {
        // Used whenever a request names no known bridge or its bridge throws, so the web caller
        // always gets a failed reply.
        BridgeMessage m = BridgeMessage.createError(BridgeMessageCode.BRIDGE_REQUEST_PROCESSING_FAILED, "BRIDGE_REQUEST_PROCESSING_FAILED");

        BridgeResponse response = new BridgeResponse((String) request.requestId,
                                                    null,
                                                    (String) request.callbackName,
                                                    false,
                                                    m);
        bridgeParam.messageSink.deliver(response);
    }

    /**
     * Receives and validates a web bridge message. Then determines which bridge to use and executes it.
     *
     * @param message the bridge message
     */
    @JavascriptInterface
    public void postMessage(final String message) {
        // JavaScript interface calls arrive off the UI thread; the work is posted to the WebView
        // because getUrl must be read on its thread.
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                // The host is checked at run time against the page now loaded, not the one that
                // sent the message.
                String host = Uri.parse(WebBridge.this.webView.getUrl()).getHost();
                boolean hostValid = false;
                for (String allowedHost : WebBridge.this.allowedHosts) {
                    if ((host != null) && (host.equals(allowedHost))) {
                        hostValid = true;
                        break;
                    }
                }

                // Messages from pages outside the allowed hosts are dropped without any response.
                if (hostValid) {
                    BridgeRequest request = new BridgeRequest(message);
                    final HashMap bridges = WebBridge.this.bridges;
                    String bridgeName = (String) request.bridgeName;
                    if (bridges.containsKey(bridgeName)) {
                        BridgeHandler handler = (BridgeHandler) bridges.get(bridgeName);

                        // Guards a key mapped to null, which containsKey alone would pass.
                        if (null != handler) {
                            // Execute the bridge.
                            try {
                                handler.execute(request, WebBridge.this.messageSink, WebBridge.this.appContext);
                            } catch (BridgeException e) {
                                reportRequestFailure(WebBridge.this, request);
                            }
                        } else {
                            reportRequestFailure(WebBridge.this, request);
                        }
                    } else {
                        reportRequestFailure(WebBridge.this, request);
                    }
                }
            }
        };

        this.webView.post(runnable);
    }
}
