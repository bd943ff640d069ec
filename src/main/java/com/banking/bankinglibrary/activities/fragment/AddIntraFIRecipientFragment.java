package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.controller.BaseBankingController;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.AppPropertyException;
import events.AddRecipientEvent;
import app.registry.SessionState;

import java.util.HashMap;

public class AddIntraFIRecipientFragment extends BaseBankingController {
    public static final int UNSET_VALUE = 0;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setScreenMode(0);

        final WebView webView = (WebView) findView(R.id.add_recipient_view);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        // Passing false clears only the in-memory cache and leaves cached files on disk.
        webView.clearCache(false);
        // Load the URL
        HashMap<String, String> requestHeaders = null;
        try {
            // If building the headers fails, requestHeaders stays null and the page is still
            // loaded.
            requestHeaders = RequestHeaders.buildSsoHeaders();
        } catch (GWSecurityException e) {
            Utils.refreshLogSetting();
        } catch (AppPropertyException e) {
            Utils.refreshLogSetting();
        }
        final WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        //Activity needs Cookies enabled.
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager is process-wide, so this also enables cookies for every other WebView in
        // the app.
        cookieManager.setAcceptCookie(true);

        webView.setWebViewClient(new AddRecipientWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        String url = IntraFIRecipientsUtils.INSTANCE.getIntraFIAddRecipientURL();
        if (!TextUtils.isEmpty(url)) {
            Utils.refreshLogSetting();
            webView.loadUrl(url, requestHeaders);
        } else {
            // No URL available, report a failed add
            Utils.getSharedInstance().post(new AddRecipientEvent(false, null));
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is inflated against the container for layout params but not attached, because
        // the fragment manager adds it.
        rootView = inflater.inflate(R.layout.add_intra_fi_recipient_layout, container, Boolean.FALSE);
        return rootView;
    }


    // Custom WebViewClient
    public final class AddRecipientWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            Utils.refreshLogSetting();
            if (!TextUtils.isEmpty(url)) {
                String[] splitStr = TextUtils.split(url, "[?=&]");
                if (splitStr.length > 0 && "cma://addRecipient".equalsIgnoreCase(splitStr[0])) {
                    // Fewer than five parts, or a success value other than "true", reports a
                    // failed add.
                    if (5 <= splitStr.length && "success".equalsIgnoreCase(splitStr[1]) && "true".equalsIgnoreCase(splitStr[2])) {
                        // An id key with an empty value also counts as a failure.
                        if ("id".equalsIgnoreCase(splitStr[3]) && !TextUtils.isEmpty(splitStr[4])) {
                            String recipientID = splitStr[4];

                            Utils.refreshLogSetting();

                            // Post both the status of the event and the id
                            Utils.getSharedInstance().post(new AddRecipientEvent(true, recipientID));
                        } else {
                            Utils.refreshLogSetting();
                            // Post the failed status of the event
                            Utils.getSharedInstance().post(new AddRecipientEvent(false, null));
                        }
                    } else {
                        Utils.refreshLogSetting();
                        // Post the failed status of the event
                        Utils.getSharedInstance().post(new AddRecipientEvent(false, null));
                    }

                    // Every addRecipient URL is consumed, whether it reports success or failure.
                    return Boolean.TRUE;
                }
            }

            try {
                String prefix = "cma://?response=";
                if (url.startsWith(prefix)) {
                    url = url.substring(prefix.length());
                    // Check failure states
                    if (url.startsWith("lockout")) {
                        // LOCKOUT STATE
                        relaunchLoginWithFlag("too_many_attempts");
                    } else if (url.startsWith("stopped")) {
                        // SERVICE STOPPED STATE
                        relaunchLoginWithFlag("service_stopped");
                    } else if (url.startsWith("userHold")) {
                        // ON HOLD STATE
                        relaunchLoginWithFlag("user_on_hold");
                    }
                    return true;
                }
            } catch (Throwable ignored) {
                return false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        public final void relaunchLoginWithFlag(final String flag) {
            // The delay comes from the mfa_dialog_duration resource. When it runs, the flag is set
            // only if a session is still logged in or active, so nothing happens after a logout in
            // the meantime.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (SessionState.getInstance().loggedIn || AbstractBankingFragment.sessionActive) {
                        getOuterFragment().logoutIntent = new Intent(getOuterFragment().context, LoginActivity.class);
                        // The flag extra is placed on logoutIntent before the session is cleared
                        // and logout is called.
                        getOuterFragment().logoutIntent.putExtra(flag, true);
                        if (BaseBankingController.hasActiveSession()) {
                            getOuterFragment().clearSession(true, true);
                        }
                        getOuterFragment().logout();
                    }
                }
            }, Utils.getIntegerResource(R.integer.mfa_dialog_duration));
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient handling cancels the load, so the page does not proceed
            // over the certificate error.
            super.onReceivedSslError(view, handler, error);
            Utils.refreshLogSetting();

        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Utils.refreshLogSetting();

            // Shown with the same key 102 that onPageFinished hides, so each show has a matching
            // hide.
            showProgress(102);

            CookieManager.getInstance().getCookie(url);
            Utils.refreshLogSetting();

        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CookieSyncManager.getInstance().sync();
            Utils.refreshLogSetting();

            hideProgress(102);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Utils.refreshLogSetting();
        }

        /**
         * Lets the delayed Runnable reach the outer fragment's fields and methods.
         */
        final AddIntraFIRecipientFragment getOuterFragment() {
            return AddIntraFIRecipientFragment.this;
        }
    }
}
