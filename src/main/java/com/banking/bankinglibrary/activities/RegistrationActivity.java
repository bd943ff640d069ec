package com.banking.bankinglibrary.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.PageLink;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import app.device.ServiceLocator;

/**
 * Enrolment in online banking, opened from the login screen's sign-up link: shows the bank's
 * registration page, from the login page configuration when it is on, otherwise from the mobile
 * registration URL.
 */
public class RegistrationActivity extends IFSActivityController {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.registration_activity_layout, null, false);
        actionBarWrapper.setTitle(Utils.getNavigationLabel("SignUp"));
        WebView webView = findViewById(R.id.registration_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = registrationUrl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private static String registrationUrl() {
        if (Utils.isLoginConfigEnabled()) {
            LoginPageConfiguration loginPageConfiguration = ServiceLocator.getConfiguration(LoginPageConfiguration.class);
            PageLink registration = loginPageConfiguration == null ? null : loginPageConfiguration.getRegistrationData();
            return registration == null ? null : registration.getLink();
        }
        FISpecificConfiguration fiSpecificConfiguration = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        return fiSpecificConfiguration == null || fiSpecificConfiguration.getMobileRegistration() == null
                ? null : fiSpecificConfiguration.getMobileRegistration().getUrl();
    }
}
