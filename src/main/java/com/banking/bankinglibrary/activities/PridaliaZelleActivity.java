package com.banking.bankinglibrary.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;
import com.zenrador.digitalpayments.sdk.core.WebBridge;

/**
 * Zelle through the digital payments web app: its page in a web view, with the digital payments
 * web bridge through which the page asks the device for contacts and raises its events.
 */
public class PridaliaZelleActivity extends IFSActivityController {

    /** The name under which the page's script reaches the bridge. */
    public static final String BRIDGE_NAME = "webBridge";

    public WebBridge webBridge;

    @Override
    public StaticNavigationItem getStaticNavigationItem() {
        return StaticNavigationItem.ZELLE;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_pridalia_zelle, null, false);
        actionBarWrapper.setTitle(R.string.navigation_zelle);
        String url = Utils.getStringOrNull(R.string.digital_payments_url);
        WebView webView = findViewById(R.id.digital_payments_web_view);
        // The page's script needs JavaScript to reach the bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webBridge = new WebBridge(this, webView, new String[]{url}, null);
        // Registered before loadUrl, because a web view exposes an added interface only from the
        // next page load.
        webView.addJavascriptInterface(webBridge, BRIDGE_NAME);
        webView.loadUrl(url);
    }
}
