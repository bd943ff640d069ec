package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.MoreOptionsActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.JSON.PageLink;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import app.device.AesCipherUtils;
import app.device.DeviceCapabilities;
import app.device.LoginSessionHelper;
import app.device.PermissionUtils;
import app.device.ServiceLocator;
import app.device.SessionTimer;
import app.device.SharedPrefs;
import app.registry.SessionState;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.spec.IvParameterSpec;

public class RegistrationFragment extends AbstractBankingFragment {

    public WebView webView;
    public static final int defaultErrorCode = 0;
    public String phoneNumber;
    public String username;
    public String password;
    /**
     * Set by login(). When true, a 1028 result attaches the decrypted username and the password to
     * the result intent.
     */
    public boolean rememberDevice = false;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.registration_fragment_layout,
                container, false);
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView = (WebView) findViewById(R.id.registration_view);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);

        settings.setLoadsImagesAutomatically(true);
        // The page needs JavaScript. With saving passwords off, the WebView does not offer to
        // store what is typed into its forms.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        // The custom client intercepts navigation. The plain WebChromeClient supplies default
        // browser-chrome behavior.
        webView.setWebViewClient(new RegistrationWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        final FISpecificConfiguration config = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        String urls = config.getMobileRegistration().getUrl();

        // When the login configuration is enabled, a login page link named "registerLinkLabel"
        // replaces the registration URL. If several links match, the last one wins.
        if (Utils.isLoginConfigEnabled()) {
            LoginPageConfiguration fipopupConfig = (LoginPageConfiguration) ServiceLocator.getConfiguration(LoginPageConfiguration.class);
            if (fipopupConfig != null) {
                for (PageLink link : fipopupConfig.getLoginPageLinks()) {

                    if ("registerLinkLabel".equals(link.getPropertyName())) {
                        urls = link.getLink();
                    }
                }
            }
        }

        // With a null or empty URL nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(urls)) {
            Uri uri = Uri.parse(urls);
            Uri.Builder builder = uri.buildUpon();
            // A URL with no query becomes "...?source=android&locale=en" for an English locale;
            // existing query parameters are kept.
            builder.appendQueryParameter("source", "android");
            builder.appendQueryParameter("locale", Utils.getSupportedLocale().getLanguage());
            urls = builder.toString();
            webView.loadUrl(urls);
        }
    }

    /* Starting Webview */
    public final class RegistrationWebViewClient extends WebViewClient {

        //To remove loading too long
        public boolean pageLoading = false;
        /**
         * Created with no looper argument, it runs posted work on the thread that built the
         * client, which here is the UI thread.
         */
        public final Handler handler = new Handler();

        @Override
        public final void onPageFinished(final WebView view, final String url) {
            // Bridge URLs are skipped so bridge commands never toggle the loading indicator.
            if (!url.startsWith("webbridge://")) {
                pageLoading = false;
                hideProgressDialog();
            }
        }

        @Override
        public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            if (!url.startsWith("webbridge://")) {
                showLoading();

                pageLoading = true;
                // Fallback that hides the indicator 60 seconds after a page starts if it has not
                // finished. Every page start posts its own runnable, and all of them check the
                // shared pageLoading flag.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (pageLoading) {
                            hideProgressDialog();
                        }
                    }
                }, 60 * 1000);
            }

        }

        @Override
        public final void onReceivedError(final WebView view, final int errorCode, final String description,
                                    final String failingUrl) {
            // Only failures of bridge URLs raise an alert, using the WebView's error description;
            // other load errors show nothing.
            if (failingUrl.startsWith("webbridge://")) {
                showAlert(R.string.Dialog_Error_Msg_Title, description);
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {

            Utils.refreshLogSetting();
            final Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            if (url.startsWith("webbridge://")) {

                String intend = url.substring(12);
                String value = "";
                // handling values if / present
                if (intend.contains("/")) {
                    int index = intend.indexOf("/");
                    value = intend.substring(index + 1);
                    intend = intend.substring(0, index);
                } else {
                    value = intend;
                }

                switch (intend) {

                    case "showContact":
                        // Each navigation command opens its screen and finishes the host activity,
                        // so Back does not return to registration.
                        RegistrationFragment.this.startActivity(new Intent(hostContext, MoreOptionsActivity.class));
                        requireActivity().finish();
                        break;

                    case "showATM":
                        RegistrationFragment.this.startActivity(new Intent(hostContext, LocationActivity.class));
                        requireActivity().finish();
                        break;

                    case "showLogin":
                        RegistrationFragment.this.startActivity(new Intent(hostContext, LoginActivity.class));
                        requireActivity().finish();
                        break;

                    case "showMFA":
                        try {
                            // The value must hold at least a username and a password segment
                            // separated by '/'. Only the password is URL-decoded: "user/pass%21"
                            // gives "user" and "pass!".
                            String[] splittedValues = value.split("/");
                            String encodedPassword = URLDecoder.decode(splittedValues[1], StandardCharsets.UTF_8.name());
                            sendEncryptedCredentials(RegistrationFragment.this, splittedValues[0], encodedPassword);
                        } catch (UnsupportedEncodingException e) {
                            Utils.refreshLogSetting();
                        }
                        break;

                    // Unknown commands do nothing, but like every bridge URL they are still kept
                    // out of the WebView.
                    default:
                        break;
                }
                return true;

            }
            if (url.startsWith("tel:")) {
                if (DeviceCapabilities.hasTelephonyFeature()) {
                    // The number is kept in a field so onRequestPermissionsResult can dial it once
                    // permission is granted.
                    phoneNumber = Uri.parse(url.replace("tel:", "")).toString();
                    // A permission request is made only when none is marked as pending and
                    // CALL_PHONE is denied. In every other case the number is dialed at once.
                    // Request code 5 must match the one checked in onRequestPermissionsResult.
                    if (!PermissionUtils.permissionRequested &&
                            PermissionUtils.isPermissionDenied(getContext(), Manifest.permission.CALL_PHONE)) {
                        PermissionUtils.requestPermissionFromFragment(5, RegistrationFragment.this, Manifest.permission.CALL_PHONE);
                    } else {
                        Utils.dialPhone(phoneNumber);
                    }
                }
                return true;
            } else if ("mailto".equalsIgnoreCase(scheme)) {
                Utils.sendEmail(RegistrationFragment.this.getActivity(), url);
                return true;
            } else if ("geo".equalsIgnoreCase(scheme)) {
                FragmentActivity activity = RegistrationFragment.this.getActivity();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // A geo link opens only if some installed app can handle it; otherwise it is
                // consumed without effect.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                return true;
            }
            // Any other URL loads inside the WebView.
            return false;

        }
    }

    /* Try to send credentials for authentication */
    public static void sendEncryptedCredentials(final RegistrationFragment fragment, final String username, final String password) {
        try {
            fragment.showLoading();
            //encrypt username
            final String deviceUUID = Settings.Secure.getString(Utils.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            IvParameterSpec mIV = AesCipherUtils.zeroIv;
            fragment.username = AesCipherUtils.encryptWithKey(username, deviceUUID);
            fragment.password = password;
            Context context = fragment.hostContext;
            fragment.getIntentOrNull();
            fragment.executeRequest(LoginSessionHelper.authenticateUser(context, fragment.username, fragment.password));
        } catch (com.di.mobilesdk.exceptions.SecurityException e) {
            e.getMessage();
            Utils.refreshLogSetting();
        }
    }

    @Override
    public final void onLoginResult() {
        // The session index acts as the login response code. 1025 restores the session and goes on
        // to MFA handling, 1028 delivers the result, and other codes do nothing.
        final int responseCode = SessionState.getInstance().sessionIndex;
        switch (responseCode) {
            case 1025:
                try {
                    boolean restoreSession = LoginSessionHelper.restoreSession(getIntentOrNull(), username, password);
                    if (!restoreSession) {
                        // error storing session, show error dialog
                        showAlertDialog(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                    } else {
                        handleMfaResponse();
                    }
                    // The return skips the alert below, which runs only after a SecurityException.
                    return;
                } catch (com.di.mobilesdk.exceptions.SecurityException e) {
                    e.getMessage();
                    Utils.refreshLogSetting();
                }
                // a failed session restore ends the login with an error
                showAlertDialog(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                break;
            case 1028:
                final Intent intent = new Intent();
                // Credentials are attached only when the preceding login() call asked to recover
                // them.
                if (rememberDevice) {
                    intent.putExtra("username", AesCipherUtils.decryptWithDeviceId(username));
                    intent.putExtra("password", password);
                }
                deliverLoginResult(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public final void handleMessage(final Message msg) {
        // While in the 1025 state, message 2008 carries an error container id in arg2. If that
        // error's code matches the no-MFA code, the login is retried with credential recovery
        // turned on; anything else goes to the base handler.
        if (SessionState.getInstance().sessionIndex == 1025 &&
                msg.arg1 == 2008) {
            final ErrorDataContainer errorDataContainer = SessionState.getInstance().getErrorContainer(msg.arg2);
            if (errorDataContainer != null && errorDataContainer.getErrorCode() != null && errorDataContainer
                    .getErrorCode().trim().equalsIgnoreCase(Utils.getStringOrNull(R.string.errorcode_nomfa))) {
                login(username, password, true);
                return;
            }
        }
        super.handleMessage(msg);
    }

    public final void handleMfaResponse() {
        MFADataContainer mfaDataContainer = null;
        mfaDataContainer = (MFADataContainer) SessionState.getInstance().getDataContainer(MFADataContainer.class.getName());
        // The container, its MFA type and its status are dereferenced without null checks. A
        // secondary-authentication response also sets the "rememberDevice" preference.
        if (mfaDataContainer.getMFAType().equalsIgnoreCase("SECONDARY_AUTHENTICATION")) {
            // for MFA
            SharedPrefs.putBoolean("rememberDevice", true);
            final String mfastatus = mfaDataContainer.getMFAStatus();
            if (mfastatus.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")) {
                dismissDialogs();
                final Intent newIntent;
                // If there are numbers to display, the user confirms identity with one of them;
                // otherwise the user adds a new channel.
                if (mfaDataContainer.getDisplayNumberList() != null && mfaDataContainer.getDisplayNumberList().size() > 0) {
                    newIntent = new Intent(hostContext, MFAConfirmIdActivity.class);
                    startActivityWithFlags(newIntent, false, false);
                } else {
                    newIntent = new Intent(hostContext, MFAAddChannelActivity.class);
                    startActivityWithFlags(newIntent, false, false);
                }
                ((IFSActivityController) requireActivity()).sessionActive = false;
                // reset time out values to start MFA session timer
                this.password = null;
                // The session timer restarts from zero with the MFA timeout, so the MFA screens
                // get their own time budget.
                sessionTimer.timeoutMs = SessionTimer.mfaTimeoutMs;
                sessionTimer.lastTickMs = 0L;
                sessionTimer.elapsedMs = 0L;
                sessionTimer.scheduleTimer();
                AbstractBankingFragment.mfaPending = true;
            } else {
                // ACCEPTED or OK completes the login; any other status does nothing.
                if (mfastatus.equalsIgnoreCase("ACCEPTED") || mfastatus.equalsIgnoreCase("OK")) {
                    onLoginSuccess();
                }
            }
        } else {
            // Any other MFA type logs in directly with the stored credentials and without recovery
            // extras.
            login(username, password, false);
        }
        // Both credential fields are cleared on every path after the calls above have received
        // them as arguments.
        this.username = null;
        this.password = null;
    }

    public final void login(final String encryptedEmail, final String encryptedPassword, final boolean withRecoverCredentials) {
        // rememberDevice is recorded first because a later 1028 result reads it.
        rememberDevice = withRecoverCredentials;
        try {
            getIntentOrNull();
            // An existing valid session for these credentials delivers the result immediately.
            // Otherwise the session is restored and a fresh login starts, with an empty
            // credentials object unless recovery was requested.
            if (LoginSessionHelper.hasValidSession(encryptedEmail, encryptedPassword)) {
                final Intent intent = new Intent();
                if (withRecoverCredentials) {
                    intent.putExtra("username", AesCipherUtils.decryptWithDeviceId(encryptedEmail));
                    intent.putExtra("password", encryptedPassword);
                }
                deliverLoginResult(intent);
            } else {
                // restore user session
                boolean restoreSession = LoginSessionHelper.restoreSession(getIntentOrNull(), encryptedEmail, encryptedPassword);
                if (!restoreSession) {
                    showAlertDialog(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                } else {
                    final ClientCredentialInfoObj credentials = new ClientCredentialInfoObj();
                    if (withRecoverCredentials) {
                        credentials.setUserName(AesCipherUtils.decryptWithDeviceId(encryptedEmail));
                        credentials.setPassword(encryptedPassword);
                    }
                    startLoginWithCredentials(credentials, true);
                }
            }
        } catch (com.di.mobilesdk.exceptions.SecurityException e) {
            e.getMessage();
            Utils.refreshLogSetting();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Child views are removed before the WebView is destroyed, releasing it together with the
        // fragment.
        webView.removeAllViews();
        webView.destroy();
    }

    public final void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        // Code 5 matches the CALL_PHONE request made for tel links. Clearing the pending flag lets
        // a later tel link ask again. A grant dials the saved number; a denial shows a dialog
        // explaining the permission and pointing to settings.
        if (requestCode == 5) {
            PermissionUtils.permissionRequested = false;
            if (PermissionUtils.allGranted(grantResults)) {
                Utils.dialPhone(phoneNumber);
            } else {
                PermissionUtils.showSettingsDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied, true);
            }
        }
    }
}
