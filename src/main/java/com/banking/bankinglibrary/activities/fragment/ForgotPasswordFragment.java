package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The bank's credential recovery page, opened from the login screen: loads WEBVIEW_REQUEST_URL
 * with the headers in KEY_WEBVIEW_REQUEST_HEADER. Once the page has reset the user's password it
 * navigates to cma://forgot-password/success=&lt;user id&gt;&amp;&lt;temporary password&gt;; the
 * temporary credentials go to the login screen in the FORGOT_PASSWORD_ACTION broadcast, which
 * signs in with them, and this screen closes.
 */
public class ForgotPasswordFragment extends AbstractBankingFragment {

    public static final String CALLBACK_PREFIX = "cma://forgot-password/";

    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new RecoveryWebViewClient());
        Intent intent = requireActivity().getIntent();
        String recoveryUrl = intent.getStringExtra("WEBVIEW_REQUEST_URL");
        // Without a recovery URL extra, nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(recoveryUrl)) {
            @SuppressWarnings("unchecked")
            Map<String, String> headers = (Map<String, String>) intent.getSerializableExtra("KEY_WEBVIEW_REQUEST_HEADER");
            // A missing header extra is replaced by an empty map, so loadUrl always gets a
            // non-null header map.
            webView.loadUrl(recoveryUrl, headers == null ? new HashMap<String, String>() : headers);
        }
        rootView = webView;
        return webView;
    }

    /**
     * Hands the temporary credentials to the login screen and closes this screen.
     */
    public void sendTemporaryCredentials(String userId, String temporaryPassword) {
        Intent intent = new Intent("FORGOT_PASSWORD_ACTION");
        intent.putExtra("KEY_TEMP_USERNAME", userId);
        intent.putExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS", temporaryPassword);
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
        // The broadcast is sent before finish, so receivers registered in-process get the
        // credentials while this screen closes.
        requireActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed in onDestroy, not onDestroyView, and only if onCreateView ever
        // created it.
        if (webView != null) {
            webView.destroy();
        }
    }

    public final class RecoveryWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Non-callback URLs return false, so the WebView loads them itself as normal
            // navigation.
            if (!url.startsWith(CALLBACK_PREFIX)) {
                return false;
            }
            String data = url.substring(CALLBACK_PREFIX.length());
            // view.getUrl() is the page currently shown, not the callback URL. A success callback
            // triggered from a page on another host is therefore ignored.
            if (data.startsWith("success=") && isRecoveryOrigin(view.getUrl())) {
                // The -1 limit keeps trailing empty strings. For example, "u&" splits into ["u",
                // ""] and fails the empty check, and "a&b&c" gives three fields and fails the
                // count check.
                String[] fields = data.substring("success=".length()).split("&", -1);
                if (fields.length == 2 && fields[0].length() > 0 && fields[1].length() > 0) {
                    try {
                        sendTemporaryCredentials(URLDecoder.decode(fields[0], "UTF-8"),
                                URLDecoder.decode(fields[1], "UTF-8"));
                    } catch (UnsupportedEncodingException ignored) {
                    }
                }
            }
            // Every cma callback returns true, even ones that were ignored, so the WebView never
            // tries to load the custom scheme.
            return true;
        }

        private boolean isRecoveryOrigin(String pageUrl) {
            String recoveryUrl = requireActivity().getIntent().getStringExtra("WEBVIEW_REQUEST_URL");
            if (pageUrl == null || recoveryUrl == null) {
                return false;
            }
            Uri page = Uri.parse(pageUrl);
            Uri recovery = Uri.parse(recoveryUrl);
            return recovery.getScheme() != null && recovery.getScheme().equalsIgnoreCase(page.getScheme())
                    && recovery.getHost() != null && recovery.getHost().equalsIgnoreCase(page.getHost())
                    && recovery.getPort() == page.getPort();
        }
    }
}
