package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.AppPropertyException;

import logging.AppLogger;

/**
 * The page of an SSO entry, shown by StepUpAuthenticationActivity: the bank's page at the
 * screen's URL, loaded with the session's request headers, asks the user to confirm who they are.
 * Once it has, the page navigates to cma://step-up/success and this screen goes back, so the user
 * goes on where they were.
 */
public class StepUpAuthenticationFragment extends AbstractBankingFragment {

    public static final String CALLBACK_PREFIX = "cma://step-up/";

    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new StepUpWebViewClient());
        // The page comes from the activity's intent data; with none, the WebView stays blank.
        Uri page = requireActivity().getIntent().getData();
        if (page != null) {
            try {
                webView.loadUrl(page.toString(), Utils.buildRequestHeaders());
            } catch (AppPropertyException e) {
                AppLogger.log("StepUpAuthenticationFragment: no request headers: %s", e.getMessage());
            }
        }
        rootView = webView;
        return webView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is destroyed with the fragment to release it.
            webView.destroy();
        }
    }

    public final class StepUpWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any other URL loads in the WebView as usual.
            if (!url.startsWith(CALLBACK_PREFIX)) {
                return false;
            }
            if ("success".equals(url.substring(CALLBACK_PREFIX.length()))) {
                navigateBack();
            }
            return true;
        }
    }
}
