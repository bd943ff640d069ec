package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The bank's credential recovery page, opened from the login screen: loads WEBVIEW_REQUEST_URL
 * with the headers in KEY_WEBVIEW_REQUEST_HEADER.
 */
public class ForgotPasswordFragment extends AbstractBankingFragment {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        Intent intent = requireActivity().getIntent();
        String url = intent.getStringExtra("WEBVIEW_REQUEST_URL");
        if (!TextUtils.isEmpty(url)) {
            @SuppressWarnings("unchecked")
            Map<String, String> headers = (Map<String, String>) intent.getSerializableExtra("KEY_WEBVIEW_REQUEST_HEADER");
            webView.loadUrl(url, headers == null ? new HashMap<String, String>() : headers);
        }
        return webView;
    }
}
