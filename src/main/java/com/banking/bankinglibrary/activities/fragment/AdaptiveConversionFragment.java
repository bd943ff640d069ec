/*
 * Runs a WebView step that converts an account during login by posting the stored user id and
 * password to a configured conversion URL. It then watches the page's navigations for custom URLs.
 * When the page reports success or asks for pass-through, submitCredentials encrypts the user id
 * and starts an authentication request. onLoginResult then restores the session, and
 * handleMfaResult either opens an MFA screen or completes the login. handleMessage shows errors
 * for that request, except that one user error reloads the conversion page. The credential fields
 * are shared across these steps and cleared at the end of handleMfaResult, and tel: links dial
 * through a CALL_PHONE permission round trip.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.utils.Utils;
import app.device.AesCipherUtils;
import app.device.AppNameProvider;
import app.device.DeviceCapabilities;
import common.ErrorDialogs;
import app.device.LoginSessionHelper;
import app.device.PermissionUtils;
import app.device.ServiceLocator;
import app.device.SharedPrefs;
import app.registry.SessionState;
import theme.ThemeColors;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

public class AdaptiveConversionFragment extends AbstractBankingFragment {
    public static final int UNSET_VALUE = 0;
    /**
     * These hold credentials between steps and change form along the way. loadConversionPage holds
     * them URL-encoded, while submitCredentials holds an encrypted user id and the raw password.
     * onLoginResult reads them back, and handleMfaResult sets both to null.
     */
    public String encodedUserId = "", encodedPassword = "";
    public String conversionUrl = "";
    /**
     * Saved before the CALL_PHONE request so that onRequestPermissionsResult can dial the same
     * number once the permission is granted.
     */
    public String phoneNumber;
    /**
     * Assigned in onActivityCreated. onSaveInstanceState and onDestroy dereference it directly, so
     * they rely on that method having run.
     */
    public WebView webView;

    /**
     * Static, and takes the fragment explicitly so the WebView client can call it. When
     * getClearKeys is set it first stores the user id encrypted. It then encrypts the user id with
     * a key derived from the device's ANDROID_ID and sends the authenticateUser request through
     * executeRequest. A SecurityException from any of these steps is caught and nothing is
     * reported to the user.
     */
    public static void submitCredentials(AdaptiveConversionFragment frag, String userId, String password) {
        try {
            frag.showLoading();

            SessionState ss = SessionState.getInstance();
            if (ss.getClearKeys())
                AesCipherUtils.encryptAndStore(androidx.activity.o_2.Y(), userId);
            frag.encodedUserId = AesCipherUtils.encryptWithKey(userId,
                    Settings.Secure.getString(Utils.context.getContentResolver(), Settings.Secure.ANDROID_ID));
            frag.encodedPassword = password;
            Context context = frag.hostContext;
            frag.getIntentOrNull();
            frag.executeRequest(LoginSessionHelper.authenticateUser(context, frag.encodedUserId, frag.encodedPassword));
        } catch (com.di.mobilesdk.exceptions.SecurityException ignore) {
        }
    }

    @Override
    public final void onLoginResult() {
        // Acts only when the session index is 1025, the same value handleMessage checks in
        // msg.arg2 for this request's errors.
        if (SessionState.getInstance().sessionIndex == 1025) {
            try {
                // restoreSession uses the credentials kept in the fields. If it returns false, a
                // backend-error dialog is shown and MFA routing is skipped, so the fields are not
                // cleared on that path.
                if (!LoginSessionHelper.restoreSession(getIntentOrNull(), encodedUserId,
                        encodedPassword)) {
                    showAlertDialog(R.string.AlertMessage_BackendServerError,
                            R.string.AlertTitle_Sorry);
                    return;
                }
                handleMfaResult();
            } catch (com.di.mobilesdk.exceptions.SecurityException e) {
            }
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        // The progress dialog is hidden for every message, including those passed on to the
        // superclass.
        hideProgressDialog();
        if (msg.arg2 == 1025) {
            // This is the default text, used for any failure on this request that is not matched
            // below.
            String message = Utils.getStringOrNull(R.string.ER25002);
            if (msg.arg1 == 2008) {
                ErrorDataContainer container = SessionState.getInstance().getErrorContainer(msg.arg2);
                // Missing container values become empty strings, because a switch on a null String
                // throws NullPointerException. Upper-casing lets "user_error" match the case
                // label.
                String errorType = container != null && container.getErrorType() != null ?
                        container.getErrorType().toUpperCase() : "";
                String errorCode = container != null && container.getErrorCode() != null ?
                        container.getErrorCode().toUpperCase() : "";
                switch (errorType) {
                    case "USER_ERROR": {
                        // The legacy user error reloads the conversion page with a null bundle, so
                        // fresh credentials are posted. The method returns without showing any
                        // dialog.
                        if (errorCode.equalsIgnoreCase(Utils.getStringOrNull(R.string.legacy_user_error_code))) {
                            loadConversionPage(null);
                            return;
                        } else if (errorCode.equalsIgnoreCase(Utils.getStringOrNull(R.string.no_phone_destinations_error_code))) {
                            message = Utils.getStringOrNull(R.string.no_phone_destinations_error_message);
                        }
                        break;
                    }
                }
            }
            // The dialog cannot be dismissed by back or by an outside touch, so its OK button,
            // handled by LogoutOnClickListener, is the only way out.
            AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
            ab.setMessage(message)
                    .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry))
                    .setPositiveButton(R.string.AlertButton_OK, new LogoutOnClickListener(this));
            final AlertDialog alert = ab.create();
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens LoginActivity instead of the default back handling, and returning true
        // consumes the key event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this.hostContext, LoginActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * Routes to the MFA screens or completes the login, depending on the MFA status.
     */
    public final void handleMfaResult() {
        // The MFA container and its type and status must be present, because they are dereferenced
        // without null checks.
        MFADataContainer mfa = (MFADataContainer) SessionState.getInstance().getDataContainer(MFADataContainer.class.getName());
        if (mfa.getMFAType().equalsIgnoreCase("SECONDARY_AUTHENTICATION")) {
            // The remember-device flag is set for every secondary-authentication response, before
            // the status is examined.
            SharedPrefs.putBoolean("rememberDevice", true);
            String status = mfa.getMFAStatus();
            if (status.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")) {
                Intent intent;
                hideProgressDialog();
                // A missing or empty number list opens the add-channel screen, and any listed
                // numbers open the confirm-identity screen instead.
                if (mfa.getDisplayNumberList() == null || mfa.getDisplayNumberList().size() <= 0) {
                    intent = new Intent(hostContext, MFAAddChannelActivity.class);
                    startActivityWithFlags(intent, true, false);
                } else {
                    intent = new Intent(hostContext, MFAConfirmIdActivity.class);
                    startActivityWithFlags(intent, false, false);
                }
            } else if (status.equalsIgnoreCase("ACCEPTED") || status.equalsIgnoreCase("OK")) {
                // Other successful responses
                onLoginSuccess();
            }
        }
        // Runs on every path, including other MFA types and unrecognised statuses, so the
        // credentials are not kept past this call.
        encodedUserId = encodedPassword = null;
    }

    public final void loadConversionPage(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A restored page comes back from the saved bundle without a new POST, and
            // conversionUrl is not read from configuration on this path.
            webView.restoreState(savedInstanceState);
        } else {
            FISpecificConfiguration fc = (FISpecificConfiguration)
                    ServiceLocator.getConfiguration(FISpecificConfiguration.class);
            // A null URL leaves conversionUrl at its previous value, which is initially empty.
            URL adaptiveConversion = fc.getAdaptiveConversion().getUrl();
            if (adaptiveConversion != null) {
                conversionUrl = adaptiveConversion.toString();
            }
            Utils.refreshLogSetting();
            // With no URL nothing is posted, and the WebView stays GONE as onActivityCreated left
            // it.
            if (!TextUtils.isEmpty(conversionUrl)) {
                webView.setWebViewClient(new SsoWebViewClient());
                encodedUserId = AesCipherUtils.decryptWithDeviceId(
                        SessionState.getInstance().encryptedUserId);
                encodedPassword = SessionState.getInstance().password;
                try {
                    // Encoding keeps characters such as '&' and '=' from splitting the form body;
                    // for example the password "a&b" is sent as "a%26b".
                    encodedUserId = URLEncoder.encode(encodedUserId, "UTF-8");
                    encodedPassword = URLEncoder.encode(encodedPassword, "UTF-8");
                    String appId = AppNameProvider.getAppName();
                    String data = "userid=" + encodedUserId + "&password=" + encodedPassword + "&appId=" +
                            appId + "&overrideLanguage=" + Utils.getSupportedLocale().getDisplayLanguage(Locale.US);
                    androidx.core.view.b1_2.m0(data, "Input");
                    byte[] bytes;
                    try {
                        // UTF-8 is always available in Java, so the platform-default fallback is
                        // not expected to run.
                        bytes = data.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        bytes = data.getBytes();
                    }
                    // Sends the form as a POST body and shows the view only after the request has
                    // started.
                    webView.postUrl(conversionUrl, bytes);
                    webView.setVisibility(View.VISIBLE);
                } catch (UnsupportedEncodingException ignored) {
                }
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RelativeLayout actionBar = (RelativeLayout) findViewById(R.id.sso_browser_action_bar);
        // The cast requires the host activity to be an IFSActivityController. The bar is tinted
        // only when the layout has it and the host has an action bar.
        if (actionBar != null && ((IFSActivityController) getHostActivity()).actionBarWrapper.getActionBar() != null) {
            actionBar.setBackgroundColor(ThemeColors.actionBarColor());
        }

        webView = (WebView) findViewById(R.id.sso_browser);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        webView.setWebViewClient(new SsoWebViewClient());
        // Stays hidden until loadConversionPage posts the form.
        webView.setVisibility(View.GONE);

        // Called last because it uses the WebView configured above and may restore its state from
        // the bundle.
        loadConversionPage(savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater localInflater = getThemedInflater(inflater);
        // Inflating with a null parent means the layout_* attributes of the XML root are not
        // applied.
        rootView = localInflater.inflate(R.layout.adaptive_conversion_layout, null);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The value 5 matches the request code passed when a tel: link is tapped. Resetting the
        // flag lets a later link ask for the permission again.
        if (requestCode == 5) {
            PermissionUtils.permissionRequested = false;
            if (PermissionUtils.allGranted(grantResults)) {
                Utils.dialPhone(phoneNumber);
            } else {
                PermissionUtils.showSettingsDialog(getActivity(), R.string.phonecall_permission_explanation_title,
                        R.string.error_phonecall_permission_denied, true);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes into the same bundle that later reaches loadConversionPage through
        // onActivityCreated, so the page is restored rather than posted again.
        webView.saveState(outState);
    }

    // Custom WebViewClient
    public final class SsoWebViewClient extends WebViewClient {

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:")) {
                // On a device without telephony the link is consumed and nothing happens.
                if (DeviceCapabilities.hasTelephonyFeature()) {
                    // We know we have a telephone capable device
                    phoneNumber = Uri.parse(url).toString();
                    // The permission is requested only when it has not been requested yet and is
                    // currently denied; in every other case the number is dialled straight away.
                    if (!PermissionUtils.permissionRequested && PermissionUtils.isPermissionDenied(getContext(), Manifest.permission.CALL_PHONE)) {
                        PermissionUtils.requestPermissionFromFragment(5, AdaptiveConversionFragment.this, Manifest.permission.CALL_PHONE);
                    } else {
                        Utils.dialPhone(phoneNumber);
                    }
                }
                return true;
            } else if (url.startsWith("cma://usp-adaptive-conversion/")) {
                String data = url.substring("cma://usp-adaptive-conversion/".length());
                // Success is accepted only while the WebView shows a page on the conversion URL's
                // host and scheme.
                if (data.startsWith("success") && isConversionPage(view)) {
                    data = data.substring("success=".length());
                    try {
                        // Decode the returned user id and password; an empty password reuses the current one
                        String[] fields = data.split("&", -1);
                        if (fields[1].length() == 0) {
                            fields[0] = URLDecoder.decode(fields[0], "UTF-8");
                            // An empty password falls back to the stored password that
                            // loadConversionPage reads, passed on without URL-encoding.
                            fields[1] = SessionState.getInstance().password;
                        } else {
                            fields[0] = URLDecoder.decode(fields[0], "UTF-8");
                            fields[1] = URLDecoder.decode(fields[1], "UTF-8");
                        }
                        // Both values are now decoded; for example "j%40doe" becomes "j@doe".
                        submitCredentials(AdaptiveConversionFragment.this, fields[0], fields[1]);
                    } catch (UnsupportedEncodingException ignored) {
                    }
                } else if (data.equalsIgnoreCase("timeout")) {
                    // A timeout logs out whatever page is showing, because this branch does not
                    // check isConversionPage.
                    setLogoutReason(1);
                    logout();
                }

                // Any URL under this prefix is consumed, even one that is not recognised.
                return true;
            } else if (url.startsWith("https://usp-adaptive-conversion/")) {
                // The web page asks to pass the current user id and password through.
                String data = url.substring("https://usp-adaptive-conversion/".length());
                // The pass-through request reuses the stored credentials that loadConversionPage
                // reads. It is honoured only from the conversion page.
                if (data.equalsIgnoreCase("passThrough") && isConversionPage(view)) {
                    // The stored user id is decrypted and passed on as plain text together with
                    // the stored password, and submitCredentials then encrypts the id again.
                    submitCredentials(AdaptiveConversionFragment.this,
                            AesCipherUtils.decryptWithDeviceId(SessionState.getInstance().encryptedUserId),
                            SessionState.getInstance().password);
                }

                return true;
            }

            return false;
        }

        /**
         * Compares only host and scheme, ignoring case. A different path, port or query on the
         * same host still counts as the conversion page, and an empty current URL or conversionUrl
         * gives false.
         */
        private boolean isConversionPage(WebView view) {
            String current = view.getUrl();
            if (TextUtils.isEmpty(current) || TextUtils.isEmpty(conversionUrl)) {
                return false;
            }
            Uri page = Uri.parse(current);
            Uri expected = Uri.parse(conversionUrl);
            return page.getHost() != null && page.getHost().equalsIgnoreCase(expected.getHost())
                    && page.getScheme() != null && page.getScheme().equalsIgnoreCase(expected.getScheme());
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            Utils.refreshLogSetting();

            // Shown at the start of each page load and hidden again in onPageFinished.
            showLoading();

            CookieManager.getInstance().getCookie(url);
            Utils.refreshLogSetting();

        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Flushes the WebView's cookies to storage once the page has loaded.
            CookieSyncManager.getInstance().sync();
            Utils.refreshLogSetting();

            hideProgressDialog();
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Pressing the dialog button dismisses it, opens LoginActivity and finishes the host
            // activity.
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    Context context = getOuterFragment().hostContext;
                    Intent intent = new Intent(context, LoginActivity.class);
                    getOuterFragment().startActivity(intent);
                    getOuterFragment().requireActivity().finish();
                }
            };
            ErrorDialogs.show(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError, onClickListener);
        }

        /**
         * Gives the anonymous listener access to the outer fragment's members.
         */
        final AdaptiveConversionFragment getOuterFragment() {
            return AdaptiveConversionFragment.this;
        }
    }
}
