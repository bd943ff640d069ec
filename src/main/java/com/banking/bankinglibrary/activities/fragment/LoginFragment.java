/*
 * Drives the banking login screen: it inflates one of two layouts, fills labels and visibility
 * from a retail login page configuration when the login config flag is on, pre-fills and focuses
 * the username, and submits credentials through submitLogin. submitLogin encrypts the username
 * with the device's android_id into the static savedUsername, keeps the typed password in
 * savedPassword, and hands authentication to LoginSessionHelper. onLoginResult and onErrorResponse
 * then branch on the SessionState session index and on server error codes: index 1025 goes through
 * handleMfaResponse into the MFA activities or performLogin, while 1028 delivers the result
 * intent. Intent extras, a local broadcast and dialog confirmation events feed temporary
 * credentials, status notices and recovery links back into this same path.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.EndIconClickListener;
import com.banking.bankinglibrary.activities.ForgotPasswordActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ChooseUserBottomSheet;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.MessageDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.EditTextMasking;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.controller.SessionRegistry;
import com.banking.bankinglibrary.epoxylogin.LoginPageType;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.ibm.trusteer.TasDraException;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.DemoConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.TasConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.di.httpsim.Parser;
import com.di.mobilesdk.exceptions.SecurityException;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.device.AesCipherUtils;
import app.device.AppNameProvider;
import app.device.DeviceCapabilities;
import app.device.LoginSessionHelper;
import app.device.PreferenceStore;
import app.device.ServiceLocator;
import app.device.SessionTimer;
import app.device.SharedPrefs;
import app.device.ViewEnabler;
import compat.ColorResolver;
import dra.TasDraCheck;
import org.greenrobot.eventbus.Subscribe;
import app.fingerprint.FingerPrintController;
import logging.AppLogger;
import login.LoginHooks;
import contexts.AppContextHolder;
import app.registry.SessionState;
import tracking.AnalyticsTracker;
import trusteer.TasHelper;

import java.io.DataInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginFragment extends AbstractBankingFragment {
    /**
     * Intent extra key for the temporary username, read both by onNewIntent and by the
     * FORGOT_PASSWORD_ACTION broadcast receiver.
     */
    private static final String KEY_TEMP_USERNAME = "KEY_TEMP_USERNAME";
    /**
     * Serves two roles: its presence marks an intent as carrying temporary credentials, and it is
     * also the extra that holds the temporary password itself.
     */
    private static final String KEY_LOGIN_WITH_TEMP_CREDENTIALS = "KEY_LOGIN_WITH_TEMP_CREDENTIALS";

    /**
     * Set once the login screen is locked; blocks further login attempts.
     */
    public boolean locationsLinkShown = false;

    public boolean loginEnabled = true;

    /**
     * The login username, encrypted with the device id
     */
    public static String savedUsername;

    /**
     * The login password
     */
    public static String savedPassword;

    /**
     * Masked username input. getUnmaskedText gives the plain value that is submitted, while
     * setMaskedText fills the field and setUnmaskedText(null) clears it.
     */
    public EditTextMasking usernameField;
    public EditText passwordField;
    public ImageButton switchUserButton;
    public SwitchMaterial rememberUserSwitch;
    /**
     * Disabled by submitLogin while a login runs. It is re-enabled by onErrorResponse,
     * onLoginResult, onLoginCancelled, onNewIntent or an empty-field check.
     */
    public Button loginButton;
    public Button forgotLoginButton;
    public TextInputLayout passwordLayout;
    /**
     * Stays null unless the host activity implements LoginCallback; see onAttach.
     */
    public LoginCallback callback;
    /**
     * Created lazily by showChooseUserSheet and dropped in onPause, so each resume builds it from
     * the stored values current at that time.
     */
    public ChooseUserBottomSheet chooseUserSheet;
    /**
     * Whether the credentials are passed on with the login result
     */
    public static boolean rememberedDevice = false;
    /**
     * Static, so every instance shares it. submitLogin sets it true after calling
     * authenticateUser, and it is cleared whenever a result, error or cancellation arrives.
     */
    public static boolean loginInProgress = false;
    /**
     * Assigned RETAIL in onActivityCreated. The forgot-password listener reads it to decide
     * whether to fetch the retail page configuration.
     */
    public LoginPageType loginPageType;


    /**
     * Implemented by the host activity to receive user-switch requests; onAttach picks it up with
     * an instanceof check.
     */
    public interface LoginCallback {
        void onUserSwitchRequested();
    }

    public final View.OnClickListener forgotPasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
           
            // With the login config flag on, the link comes from the forgotten-login data of the
            // retail page configuration (null for other page types). Otherwise the general
            // credential recovery URL is used, and either way openForgotPasswordPage ignores an
            // empty result.
            if (Utils.isLoginConfigEnabled()) {
                LoginPageConfiguration loginPageConfiguration
                        = (loginPageType.equals(LoginPageType.RETAIL))
                        ? (LoginPageConfiguration) ServiceLocator.getConfiguration(LoginPageConfiguration.class) : null;
                String url = Utils.getForgottenLoginLink(loginPageConfiguration);
                openForgotPasswordPage(url);
            } else {
                String url = Utils.getCredentialRecoveryUrl();
                openForgotPasswordPage(url);
            }
        }
    };

    /**
     * Called when the activity for this fragment is attached.
     *
     * @param activity the activity that is attaching this fragment
     */
    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        // A host that does not implement LoginCallback leaves callback null rather than failing.
        if (activity instanceof LoginCallback) {
            callback = (LoginCallback) activity;
        }
    }

    /**
     * Receives the dialog actions set by showErrorDialog. Action 0 comes from the locked-user
     * dialog and 1 from the expired temporary password dialog, and both open the credential
     * recovery page. Delivery depends on the register call in onResume and the unregister call in
     * onPause.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onConfirmationEvent(final DialogConfirmationEvent event) {
       
        if (event.action == 0 || event.action == 1) {
            openForgotPasswordPage(Utils.getCredentialRecoveryUrl());
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The login config flag picks the layout. onActivityCreated reads the same flag again, so
        // configuration is applied only to the matching layout.
        boolean isFF = Utils.isLoginConfigEnabled();
        if (isFF) {
            rootView = getThemedInflater(inflater).inflate(R.layout.epoxy_login_fragment_layout, container, false);
        } else {
            rootView = getThemedInflater(inflater).inflate(R.layout.login_layout, container, false);
        }
        return rootView;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean isFF = Utils.isLoginConfigEnabled();
        LoginPageConfiguration loginPageConfiguration = null;
        switchUserButton = (ImageButton) findViewById(R.id.switch_user);
        // The type is fixed to RETAIL just before the check, so the page configuration is fetched
        // whenever the login config flag is on.
        loginPageType = LoginPageType.RETAIL;
        if (isFF && loginPageType.equals(LoginPageType.RETAIL)) {
            loginPageConfiguration = (LoginPageConfiguration) ServiceLocator.getConfiguration(LoginPageConfiguration.class);
        }
        int color = ColorResolver.getColor(requireActivity(), R.color.white);
        View loginTabletContainer = findViewById(R.id.login_box);
        loginTabletContainer.setBackgroundColor(color);
        rememberUserSwitch = (SwitchMaterial) findViewById(R.id.login_save_userid_switch);
        // The switch sits beside the username field and its width is only known after layout, so a
        // one-shot listener pads the field at that point.
        GlobalLayoutListener layoutListener = new GlobalLayoutListener(rememberUserSwitch);
        rememberUserSwitch.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Restores the switch from the same preference that submitLogin writes from the switch
        // state on every attempt.
        rememberUserSwitch.setChecked(SharedPrefs.getBoolean(androidx.activity.o_2.S()));
        // Remember-me customisation applies only when a page configuration was loaded; otherwise
        // the switch keeps its layout visibility and text.
        if (isFF && loginPageConfiguration != null) {
            boolean rememberMeEnabled = loginPageConfiguration.isRememberMeEnabled();
            if (rememberMeEnabled) {
                rememberUserSwitch.setVisibility(View.VISIBLE);
                String label = loginPageConfiguration.getRememberMeLinkLabelMap()
                        .getStringForLocale(Utils.getLocaleCode());
                if (label != null) {
                    // Long labels wrap at the second space, or at every space if there is only one
                    if (label.length() >= 10) {
                        // For example, "Remember my user" (16 characters) has spaces at 8 and 11
                        // and becomes "Remember my" over "user". "Remember device" has one space
                        // and becomes "Remember" over "device". Labels under 10 characters stay on
                        // one line.
                        int firstSpace = label.indexOf(' ');
                        int secondSpace = firstSpace != -1 && firstSpace != label.length() - 1
                                ? label.indexOf(' ', firstSpace + 1) : -1;
                        if (secondSpace == -1) {
                            label = label.replace(" ", "\n");
                        } else {
                            label = label.substring(0, secondSpace) + "\n" + label.substring(secondSpace + 1);
                        }
                    }
                    rememberUserSwitch.setText(label);
                }
            }
        }
        initialized = true;
        Intent intent = getIntentOrNull();
        // A restart request clears the session registry before the rest of the setup runs.
        if (intent.hasExtra("keyRestartGroup")) {
            SessionRegistry.entries.clear();
        }
        usernameField = (EditTextMasking) findViewById(R.id.Edt_UserId);
        usernameField.setHint(Utils.getStringOrNull(R.string.Username));
        passwordField = (EditText) findViewById(R.id.Edt_Password);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        // The maximum password length comes from a string resource. When present it must parse as
        // an integer, or Integer.parseInt throws NumberFormatException here.
        final String maxLength = Utils.getStringOrNull(R.string.default_password_maxlength);
        if (maxLength != null) {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(maxLength));
            passwordField.setFilters(FilterArray);
        }
        // Editor actions and key events on the password field go to helper listeners that are
        // given this fragment.
        passwordField.setOnEditorActionListener(new PasswordEditorActionListener(this));
        passwordField.setOnKeyListener(passwordKeyListener);
        passwordField.setHint(R.string.Password_hint);
        // The save-user text, where the layout has it, reuses its own formatted text as its
        // accessibility description.
        TextView textView = (TextView) findViewById(R.id.login_save_userid_text);
        if (textView != null) {
            textView.setText(Utils.getFormattedString(R.string.save_userid, Utils.getStringOrNull(R.string.Username)));
            CharSequence contentDescription = textView.getText();
            textView.setContentDescription(contentDescription);
        }

        loginButton = (Button) findViewById(R.id.Btn_Login);
        loginButton.setOnClickListener(loginClickListener);
        forgotLoginButton = (Button) findViewById(R.id.forgot_login_btn);
        passwordLayout = (TextInputLayout) findViewById(R.id.Edt_Password_layout);
        // Configured labels, the password hint, the show-password icon and the forgot-login text
        // replace the resource defaults only when a page configuration is available.
        if (isFF && loginPageConfiguration != null) {
            String buttonLabel = loginPageConfiguration.getLoginButtonLabelsMap()
                    .getStringForLocale(Utils.getLocaleCode());
            loginButton.setText(buttonLabel);
            passwordLayout.setEndIconContentDescription(R.string.password_show_hide_toggle);
            String passwordLabel = loginPageConfiguration.getPasswordLabelsMap().getStringForLocale(Utils.getLocaleCode());
            passwordField.setHint(passwordLabel);
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            int endIconMode;
            // END_ICON_CUSTOM shows the toggle drawable with endIconClickListener. END_ICON_NONE
            // hides the icon, even though the drawable and listener below are still set.
            if (loginPageConfiguration.isShowPasswordEnabled()) {
                endIconMode = TextInputLayout.END_ICON_CUSTOM;
            } else {
                endIconMode = TextInputLayout.END_ICON_NONE;
            }
            passwordLayout.setEndIconMode(endIconMode);
            passwordLayout.setEndIconDrawable(R.drawable.login_page_show_password_toggle);
            String userNameLabel = loginPageConfiguration.getUserNameLabelMap().getStringForLocale(Utils.getLocaleCode());
            usernameField.setHint(userNameLabel);
            String usernameDescription = loginPageConfiguration.getUserNameLabelMap().getStringForLocale(Utils.getLocaleCode());
            usernameField.setContentDescription(usernameDescription);
            final LocalizationLabel forgotLoginLabel = loginPageConfiguration.getForgotLoginData().getLoginPageLinkLabel();
            // A missing or empty configured label leaves the button with its layout text.
            if (forgotLoginLabel != null && !forgotLoginLabel.isEmpty()) {
                String forgotLoginButtonText = forgotLoginLabel.getStringForLocale(Utils.getLocaleCode());
                forgotLoginButton.setText(forgotLoginButtonText);

            }
            passwordLayout.setEndIconOnClickListener(endIconClickListener);

        }

        // The forgot-login button keeps its layout state unless credential recovery is available.
        if (Utils.isCredentialRecoveryAvailable()) {
            forgotLoginButton.setVisibility(View.VISIBLE);
            forgotLoginButton.setOnClickListener(forgotPasswordClickListener);
        }

        //Set The Intent Extras
        handleIntentExtras(getIntentOrNull(), savedInstanceState);
        // Runs after handleIntentExtras so the focus choice sees any username it pre-filled.
        focusInputField();

        intent = getIntentOrNull();
        // Errors passed in the intent are shown only on first creation, so a recreated fragment
        // does not show the dialog again.
        if (savedInstanceState == null && intent != null) {
            if (intent.hasExtra("KEY_ERROR_ON_UNSECURED_CONFIG")) {
                Message e = (Message) intent.getParcelableExtra("KEY_ERROR_ON_UNSECURED_CONFIG");
                if (e != null) {
                    // The Message carries the error code in arg1 and, for 2008, an error container
                    // index in arg2. Code 2007 shows the internet network message and 2016 the
                    // service unavailable message.
                    int errorCode = e.arg1;
                    switch (errorCode) {
                        case 2007:
                            showAlertDialog(R.string.AlertMessage_NetworkErrorInternet, R.string.AlertTitle_Sorry);
                            break;
                        case 2016:
                            showAlertDialog(R.string.AlertMessage_ServiceUnavailable, R.string.AlertTitle_Sorry);
                            break;
                        case 2008:
                            ErrorDataContainer errorDataContainer = SessionState.getInstance().getErrorContainer(e.arg2);
                            // Only USER_ERROR containers whose code equals one of the two update
                            // error code resources lead to a status action: 1005 for the app code
                            // and 1006 for the OS code. Any other code shows nothing.
                            if (errorDataContainer != null && "USER_ERROR".equalsIgnoreCase(errorDataContainer.getErrorType())) {
                                String errorCodeStr = errorDataContainer.getErrorCode();
                                if (errorCodeStr.equals(getResources().getString(R.string.app_update_error_code))) {
                                    showStatusAction(1005);
                                } else if (errorCodeStr.equals(getResources().getString(R.string.os_update_error_code))) {
                                    showStatusAction(1006);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        if (savedInstanceState == null) {
            // The rememberDevice flag starts false on each fresh creation; handleMfaResponse sets
            // it true once secondary authentication is involved.
            SharedPrefs.putBoolean("rememberDevice", false);
        }
        // The receiver registered here lets the forgot-password flow hand back temporary
        // credentials; onDestroy unregisters it.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity());
        IntentFilter intentFilter = new IntentFilter("FORGOT_PASSWORD_ACTION");
        localBroadcastManager.registerReceiver(forgotPasswordReceiver, intentFilter);
    }

    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireActivity());
        localBroadcastManager.unregisterReceiver(forgotPasswordReceiver);
    }

    
    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so confirmation events reach this fragment
        // only while it is resumed.
        Utils.getSharedInstance().unregister(this);
        BottomSheetDialogFragment bottomSheet = chooseUserSheet;
        // Dismissing and dropping the sheet means the next onResume builds a fresh one.
        if (bottomSheet != null) {
            bottomSheet.dismiss();
            chooseUserSheet = null;
        }
    }

    
    @Override
    public final void onResume() {
        super.onResume();
        SharedPrefs.putInt(R.drawable.icon_log, "currentSelectedMenuId");
        Utils.getSharedInstance().register(this);
        // When a BmaCurrentUser flag exists and the stored value decrypted on the next line is
        // non-null, TIN accounts are turned off. Only when that value is null does the stored flag
        // decide. Without the flag, TIN accounts are off.
        boolean bmaUserInfoExists = SharedPrefs.contains("BmaCurrentUser");
        boolean bmaCurrentUser = false;
        if (bmaUserInfoExists) {
            String username = AesCipherUtils.decryptStoredValue(androidx.activity.o_2.Z(false));
            if (username != null) {
                SessionState.getInstance().useTinAccounts = false;
            } else {
                bmaCurrentUser = SharedPrefs.getBoolean("BmaCurrentUser");
                SessionState.getInstance().useTinAccounts = bmaCurrentUser;
            }
        } else {
            SessionState.getInstance().useTinAccounts = false;
        }

        // There are three cases. With both stored flags set, the saved username is restored and
        // the choose-user sheet is offered, with the switch button shown only when the sheet can
        // show. With just the saved switch state on, only the username is restored. Otherwise the
        // username is cleared. The password is emptied in every case.
        if (SharedPrefs.getBoolean(androidx.activity.o_2.T(true))
                && SharedPrefs.getBoolean(androidx.activity.o_2.T(false)) && switchUserButton != null) {
            restoreSavedUsername(); // Pre-fill with saved username
            showChooseUserSheet();

            if (chooseUserSheet.canShow()) {
                switchUserButton.setVisibility(View.VISIBLE);
                switchUserButton.setOnClickListener(new ShowChooseUserListener(this, 3));
            } else {
                switchUserButton.setVisibility(View.GONE);
            }
        } else if (SharedPrefs.getBoolean(androidx.activity.o_2.S())) {
            restoreSavedUsername(); // Only pre-fill username if remember me is enabled
            if (switchUserButton != null) {
                switchUserButton.setVisibility(View.GONE);
            }
        } else {
            usernameField.setUnmaskedText(null); // Clear username if remember me is disabled
            if (switchUserButton != null) {
                switchUserButton.setVisibility(View.GONE);
            }
        }
        // Clear password field and focus
        passwordField.setText("");
        focusInputField();

        boolean isTasEnabled = false;
        // Any failure while reading the Trusteer configuration or resource sets the TAS check off
        // rather than stopping the resume.
        try {
            TasConfiguration tasConfiguration = (TasConfiguration) ServiceLocator.getConfiguration(TasConfiguration.class);
            isTasEnabled = Utils.getBooleanResource(R.bool.ibm_trusteer_enabled)
                    && tasConfiguration.getEnabled();
        } catch (Exception e) {
            e.getMessage();
            Utils.refreshLogSetting();
            isTasEnabled = false;
        }
        if (isTasEnabled) {
            TasConfiguration tasConfiguration = (TasConfiguration) ServiceLocator.getConfiguration(TasConfiguration.class);
            final TasHelper helper = TasHelper.INSTANCE;
            tasConfiguration.getTasClientInfoObj();
           
            getHostActivity();
            ArrayList<TasDraCheck> checks = new ArrayList<>();
            int riskThreshold = tasConfiguration.getRiskThreshold();
            boolean draFailed = false;
            boolean riskResultRetrieved = false;
            try {
                TasDraCheck[] checksArray = checks.toArray(new TasDraCheck[0]);
                for (TasDraCheck check : checksArray) {
                    check.start();
                    if (riskThreshold < 0) {
                        riskResultRetrieved = true;
                    }
                }
            } catch (TasDraException e) {
                e.getMethodName();
                e.getReturnCode();
                draFailed = true;
            }
            // A retrieved risk result locks the screen and shows the configured message, while a
            // DRA exception locks it with a generic server error. Locking then blocks submitLogin
            // through locationsLinkShown.
            if (riskResultRetrieved) {
                showLockedState();
                String customMsg = tasConfiguration.getDisplayErrorMessage().getString();
                showAlert(R.string.AlertTitle_Sorry, customMsg);
            } else if (draFailed) {
                showLockedState();
                showAlertDialog(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
            }
        }
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // The new intent is processed first so its flags can post their notices. Credentials,
        // dialogs and the registry are then reset so the next login starts clean.
        handleIntentExtras(intent, null);
        clearCredentials();
        dismissDialogs();
        /** reset session registry */
        SessionRegistry.entries.clear();
        if (loginButton != null) {
            loginButton.setEnabled(true);
        }
       
        SharedPrefs.putBoolean("rememberDevice", false);
        // Temporary credentials in the new intent are filled in and submitted at once, the same
        // way the forgot-password broadcast handles them.
        if (intent != null && intent.hasExtra(KEY_LOGIN_WITH_TEMP_CREDENTIALS)) {
            try {
                String temporaryUsername = intent.getStringExtra(KEY_TEMP_USERNAME);
                String temporaryPassword = intent.getStringExtra(KEY_LOGIN_WITH_TEMP_CREDENTIALS);
                usernameField.setMaskedText(temporaryUsername);
                passwordField.setText(temporaryPassword);
                submitLogin();
            } catch (SecurityException e) {
            }
        }
    }

    @Override
    public final void onErrorResponse(final Message msg) {
        // Re-enabling first means every branch below, including the early returns, leaves the form
        // usable.
        loginButton.setEnabled(true);
        loginInProgress = false;
        try {
            // Specific error codes are inspected only for session index 1025 with arg1 2008. The
            // error container is looked up by arg2, and its code is trimmed before each
            // case-insensitive comparison.
            if ((SessionState.getInstance().sessionIndex == 1025)
                    && (msg.arg1 == 2008)) {
                ErrorDataContainer edc = SessionState.getInstance().getErrorContainer(msg.arg2);
                if (null != edc && edc.getErrorCode() != null) {
                    String errorCode = edc.getErrorCode().trim();
                    // The no-MFA code retries at once through performLogin with visitMobilePortal
                    // true. That also sets rememberedDevice true, so the credentials travel with
                    // the result.
                    if (errorCode.equalsIgnoreCase(Utils.getStringOrNull(R.string.errorcode_nomfa))) {
                        performLogin(savedUsername, savedPassword, true);
                        return;
                    }
                    // Locked user: the dialog gets action 0 with the unlock label, so choosing it
                    // opens credential recovery through onConfirmationEvent.
                    if (errorCode.equalsIgnoreCase(Utils.getStringOrNull(R.string.multiple_invalid_login_attempts))) {
                        dismissDialogs();
                        // The locally built message is used only when stripLabelPrefix gives an
                        // empty result.
                        String errorMessage = stripLabelPrefix(errorCode);
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = getLockedUserMessage();
                        }
                        showErrorDialog(errorMessage, 0,
                                Utils.getStringOrNull(R.string.unlock_login_label));
                        return;
                    }
                    // Expired temporary password: the dialog gets action 1 with the forgot-login
                    // label, and the fallback message may mention the unlock option.
                    if (errorCode.equalsIgnoreCase(Utils.getStringOrNull(R.string.temporary_password_expired_error_code))) {
                        dismissDialogs();
                        String errorMessage = stripLabelPrefix(errorCode);
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = getTemporaryPasswordMessage(true);
                        }
                        showErrorDialog(errorMessage, 1,
                                Utils.getStringOrNull(R.string.forgot_login_label));
                        return;
                    }
                    // Legacy users get a plain alert with no recovery action, and the fallback
                    // message passes false so it never mentions unlocking.
                    if (errorCode.equalsIgnoreCase(
                            Utils.getStringOrNull(R.string.temporary_password_expired_legacy_user_error_code))) {
                        dismissDialogs();
                        String errorMessage = stripLabelPrefix(errorCode);
                        if (TextUtils.isEmpty(errorMessage)) {
                            errorMessage = getTemporaryPasswordMessage(false);
                        }
                        showAlertDialog(R.string.AlertTitle_Sorry, R.string.close, errorMessage);
                        return;
                    }
                    // These two codes trigger a retry only when BMA and the login config are both
                    // enabled. The values that saveTempCredentialsAndLogin stashed are copied
                    // back, TIN accounts are switched on, and submitLogin runs again with the
                    // current fields.
                    if ((errorCode.equalsIgnoreCase("AUTH_10083")
                            || errorCode.equalsIgnoreCase("27069")) && Utils.isBmaEnabled() && Utils.isLoginConfigEnabled()) {
                        // Restore the saved consumer login and retry as the BMA user
                        SharedPrefs.putBoolean(androidx.activity.o_2.S(),
                                SharedPrefs.getBoolean("ConsumerTempSavedKey"));
                        AesCipherUtils.encryptAndStore(androidx.activity.o_2.Z(false),
                                AesCipherUtils.decryptStoredValue("ConsumerTempUserNameSavedKey"));
                        SessionState.getInstance().useTinAccounts = true;
                        SharedPrefs.putBoolean("BmaCurrentUser", true);
                        submitLogin();
                        return;
                    }
                }
                // Codes not matched above fall through to the parent's handling.
                super.onErrorResponse(msg);
            } else {
                // Outside the 1025/2008 case, arg1 2017 with arg2 1022 shows the mobile access
                // required alert. Every other error shows service unavailable.
                if (msg.arg1 == 2016) {
                    showAlertDialog(R.string.AlertMessage_ServiceUnavailable, R.string.AlertTitle_Sorry);
                    return;
                }
                if (msg.arg1 == 2017 && msg.arg2 == 1022) {
                    showAlertDialog(R.string.AlertMessage_MobileAccessRequired, R.string.AlertTitle_MobileAccessRequired);
                } else {
                    showAlertDialog(R.string.AlertMessage_ServiceUnavailable, R.string.AlertTitle_Sorry);
                }
            }
        } catch (SecurityException e) {
        }
    }

    /**
     * With credential recovery available, the dialog gets a close button and an action button that
     * posts a DialogConfirmationEvent carrying negativeButton. Otherwise it has only a positive
     * button with no event, so onConfirmationEvent never fires from it.
     */
    public final void showErrorDialog(String errorMsg,
                                      int negativeButton,
                                      String negativeButtonLabel) {
        MessageDialogFragment messageDialogFragment;
        if (Utils.isCredentialRecoveryAvailable()) {
            MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(errorMsg);
            builder.title = Utils.getStringOrNull(R.string.AlertTitle_Sorry);
            DialogConfirmationEvent negativeAction = new DialogConfirmationEvent(negativeButton);
            builder.actionText = negativeButtonLabel;
            builder.actionEvent = negativeAction;
            builder.closeText = Utils.getStringOrNull(R.string.close);
            builder.closeEvent = null;
            messageDialogFragment = builder.build();
        } else {
            MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder(errorMsg);
            builder.title = Utils.getStringOrNull(R.string.AlertTitle_Sorry);
            builder.actionText = Utils.getStringOrNull(R.string.dialog_fragment_positive_button);
            builder.actionEvent = null;
            messageDialogFragment = builder.build();
        }
        messageDialogFragment.showDialog(requireActivity().getSupportFragmentManager(), LoginFragment.class.getSimpleName());
    }

    /**
     * Picks one of four texts from two checks. For example, recovery available, unlock to be
     * mentioned and no contact info gives the unlock-only message. With
     * informUserOfUnlockAvailability false, recovery availability is ignored.
     */
    public final String getTemporaryPasswordMessage(boolean informUserOfUnlockAvailability) {
        if (Utils.isCredentialRecoveryAvailable() && informUserOfUnlockAvailability) {
            if (Utils.hasContactInfo()) {
                return getResources().getString(R.string.temporary_password_alert_message_with_unlock_and_fi_contact_info);
            }
            return getResources().getString(R.string.temporary_password_alert_message_with_unlock_option_only);
        } else {
            if (Utils.hasContactInfo()) {
                return getResources().getString(R.string.temporary_password_alert_message_with_fi_contact_info_only);
            }
            return getResources().getString(R.string.temporary_password_alert_message_generic);
        }
    }

    /**
     * Makes the same four-way choice as getTemporaryPasswordMessage, keyed only on recovery
     * availability and contact info.
     */
    public final String getLockedUserMessage() {
        if (Utils.isCredentialRecoveryAvailable()) {
            if (Utils.hasContactInfo()) {
                return getResources().getString(R.string.locked_user_alert_message_with_unlock_and_fi_contact_info);
            }
            return getResources().getString(R.string.locked_user_alert_message_with_unlock_option_only);
        }
        if (Utils.hasContactInfo()) {
            return getResources().getString(R.string.locked_user_alert_message_with_fi_contact_info_only);
        }
        return getResources().getString(R.string.locked_user_alert_message_generic);
    }

    /**
     * Click handler for the login button, built with this fragment and the value 4.
     */
    public final FragmentClickListener loginClickListener = new FragmentClickListener(this, 4);

    /**
     * Key listener for the password field, attached in onActivityCreated.
     */
    public final PasswordKeyListener passwordKeyListener = new PasswordKeyListener(this);

    @Override
    public final void updateRememberUser() {
        // Remember-user is disabled for session indexes 1025 and 1028, the two that onLoginResult
        // handles, and enabled for any other index.
        int sessionIndex = SessionState.getInstance().sessionIndex;
        if (sessionIndex == 1025
                || sessionIndex == 1028) {
            setRememberUserEnabled(false);
        } else {
            setRememberUserEnabled(true);
        }
    }

    @Override
    public final boolean onLoginCancelled() {
        // A cancelled login resets the button and the progress flag, and drops both saved
        // credentials.
        loginButton.setEnabled(true);
        loginInProgress = false;
        clearCredentials();
        return true;
    }

    /**
     * One-shot layout listener that makes room at the end of the username field for the remember
     * switch.
     */
    public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final View switchView;

        public GlobalLayoutListener(final SwitchMaterial switchView) {
            this.switchView = switchView;
        }

        @Override
        public final void onGlobalLayout() {
            boolean resumedFromStop = IFSActivityController.resumedFromStop;
            // For example, on a phone with a 120 px wide switch the right padding becomes 120 plus
            // 12 dp in pixels. Tablets use 16 dp.
            final int paddingEnd = Utils.dpToPx(DeviceCapabilities.isTablet() ? 16 : 12);
            usernameField.setPadding(
                    usernameField.getPaddingLeft(),
                    usernameField.getPaddingTop(),
                    switchView.getWidth() + paddingEnd,
                    usernameField.getPaddingBottom());
            // Removing itself after the first pass stops later layouts from adding the padding
            // again.
            switchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Click listener for the password field's end icon.
     */
    public final EndIconClickListener endIconClickListener = new EndIconClickListener(this, 1);

    @Override
    public final void clearCredentials() {
        // Clears the static credentials that performLogin and onLoginResult read and empties the
        // password field. The username field is left as it is.
        LoginFragment.savedPassword = null;
        LoginFragment.savedUsername = null;
        passwordField.setText("");
    }

    @Override
    public final void onLoginResult() {
        loginButton.setEnabled(true);
        loginInProgress = false;
        // Only indexes 1025 and 1028 act; any other result just leaves the button and flag reset.
        switch (SessionState.getInstance().sessionIndex) {
            case 1025:
                try {
                    // Restoring the session must succeed before anything is stored. On failure a
                    // server error alert is shown and no username is remembered.
                    boolean restored = LoginSessionHelper.restoreSession(getIntentOrNull(), savedUsername, savedPassword);
                    if (!restored) {
                        showAlertDialog(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                        return;
                    }
                    String username = usernameField.getUnmaskedText();
                    // The switch decides whether the plain username is encrypted and stored for
                    // next time or the stored value is replaced with null.
                    boolean rememberDevice = rememberUserSwitch.isChecked();
                    if (rememberDevice) {
                        AesCipherUtils.encryptAndStore(androidx.activity.o_2.Y(), username);
                    } else {
                        AesCipherUtils.encryptAndStore(androidx.activity.o_2.Y(), null);
                    }
                    handleMfaResponse();

                } catch (SecurityException e) {
                }
                break;
            case 1028:
                Intent intent = new Intent();
                // Credentials go into the result intent only when performLogin last ran with
                // visitMobilePortal true. The username is decrypted back from its device-id
                // encryption first.
                if (rememberedDevice) {
                    intent.putExtra("username", AesCipherUtils.decryptWithDeviceId(savedUsername));
                    intent.putExtra("password", savedPassword);
                }
                deliverLoginResult(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Routes on the MFA container. Secondary authentication either starts an MFA activity or, when
     * the status is already ACCEPTED or OK, finishes the login, and other secondary statuses do
     * nothing. Any other MFA type continues through performLogin without passing credentials.
     */
    public final void handleMfaResponse() throws SecurityException {
        MFADataContainer mfaDataContainer = (MFADataContainer) SessionState.getInstance()
                .getDataContainer(MFADataContainer.class.getName());
        String mfaType = mfaDataContainer.getMFAType();
        if (mfaType.equalsIgnoreCase("SECONDARY_AUTHENTICATION")) {
           
            SharedPrefs.putBoolean("rememberDevice", true);
            String mfaStatus = mfaDataContainer.getMFAStatus();
            if (mfaStatus.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")) {
                dismissDialogs();
                List<String> displayNumbers = mfaDataContainer.getDisplayNumberList();
                /**
                 * Show confirm phone number screen if MFA phone numbers are available. Otherwise,
                 * go to MFAAddChannelActivity to add MFA channel info.
                 */
                if (displayNumbers == null || displayNumbers.isEmpty()) {
                    // With no phone numbers to confirm, the analytics state is recorded and the
                    // user goes on to add a channel.
                    AnalyticsTracker.trackResume(getActivity());
                    AnalyticsTracker.trackState(IfsAppState.MFA_NO_PHONE);
                    Intent addChannelIntent = new Intent(hostContext, MFAAddChannelActivity.class);
                    startActivityWithFlags(addChannelIntent, false, false);
                } else {
                    Intent confirmIdIntent = new Intent(hostContext, MFAConfirmIdActivity.class);
                    startActivityWithFlags(confirmIdIntent, false, false);
                }

                // The password is cleared from the field and from savedPassword before leaving for
                // MFA; the username stays for the later steps.
                clearPasswordOnly(false);
                passwordField.setText("");
                savedPassword = null;
                /**
                 * Switch the session timer to the MFA timeout
                 */
                SessionTimer session = sessionTimer;
                // Restarting the timer from zero with the MFA timeout gives the user the full MFA
                // window. mfaPending is raised afterwards, and handleIntentExtras clears it again.
                session.timeoutMs = SessionTimer.mfaTimeoutMs;
                session.lastTickMs = 0L;
                session.elapsedMs = 0L;
                session.scheduleTimer();
                AbstractBankingFragment.mfaPending = true;
            } else {
                if (mfaStatus.equalsIgnoreCase("ACCEPTED") || mfaStatus.equalsIgnoreCase("OK")) {
                    onLoginSuccess();
                }
            }
        } else {
            performLogin(savedUsername, savedPassword, false);
        }
    }

    /**
     * A valid existing session delivers the result at once; otherwise the session is restored and
     * a new login started. visitMobilePortal decides whether credentials go along, and it also
     * sets the static rememberedDevice flag that onLoginResult reads.
     */
    public final void performLogin(String savedUsername1, String savedPassword1, boolean visitMobilePortal) throws SecurityException {
        rememberedDevice = visitMobilePortal;
        getIntentOrNull();

        boolean isValid = LoginSessionHelper.hasValidSession(savedUsername1, savedPassword1);
        if (isValid) {
            Intent intent = new Intent();
            if (visitMobilePortal) {
                intent.putExtra("username", AesCipherUtils.decryptWithDeviceId(savedUsername1));
                intent.putExtra("password", savedPassword1);
            }
            deliverLoginResult(intent);
        } else {
            boolean authenticated = LoginSessionHelper.restoreSession(getIntentOrNull(), savedUsername1, savedPassword1);
            if (!authenticated) {
                showAlertDialog(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                return;
            }
            // Without visitMobilePortal, the credential object is passed on with no username or
            // password set.
            ClientCredentialInfoObj cci = new ClientCredentialInfoObj();
            if (visitMobilePortal) {
                cci.setUserName(AesCipherUtils.decryptWithDeviceId(savedUsername1));
                cci.setPassword(savedPassword1);
            }
            startLoginWithCredentials(cci, true);

        }

    }

    /**
     * Opens the recovery web view with the given URL and an offering_id header naming the app
     * type. Null or empty URLs are ignored.
     */
    public final void openForgotPasswordPage(final String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        Activity context = requireActivity();
        Map<String, String> headers = new HashMap<>();
        headers.put("offering_id", AppNameProvider.getAppTypeName());
        final Intent intent = new Intent(context, ForgotPasswordActivity.class);
        intent.putExtra("WEBVIEW_REQUEST_URL", url);
        intent.putExtra("KEY_WEBVIEW_REQUEST_HEADER", (HashMap<String, String>) headers);
        context.startActivity(intent);
    }


    /**
     * Broadcast receiver that receives temporary credentials and logs in with them
     */
    public final BroadcastReceiver forgotPasswordReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            try {
                // Reads the same extras as onNewIntent, the username under KEY_TEMP_USERNAME and
                // the password under KEY_LOGIN_WITH_TEMP_CREDENTIALS, and then submits at once.
                String temporaryUsername = intent.getStringExtra(KEY_TEMP_USERNAME);
                String temporaryPassword = intent.getStringExtra(KEY_LOGIN_WITH_TEMP_CREDENTIALS);
                usernameField.setMaskedText(temporaryUsername);
                passwordField.setText(temporaryPassword);
                submitLogin();
            } catch (SecurityException e) {
            }
        }
    };

    /**
     * Prepares a consumer login that onErrorResponse can fall back to. The saved switch state and
     * the stored username are copied to the consumer temp keys and BmaCurrentUser is set false
     * before submitLogin runs. The content view is made unclickable around the submit.
     */
    public final void saveTempCredentialsAndLogin() {
        View mainView = getWindow().getDecorView().findViewById(android.R.id.content);
        try {
            if (mainView != null) {
                mainView.setClickable(false);
            }
            SessionState.getInstance().useTinAccounts = false;
            SharedPrefs.putBoolean("ConsumerTempSavedKey", SharedPrefs.getBoolean(androidx.activity.o_2.S()));
            AesCipherUtils.encryptAndStore("ConsumerTempUserNameSavedKey",
                    AesCipherUtils.decryptStoredValue(androidx.activity.o_2.Y()));
            SharedPrefs.putBoolean("BmaCurrentUser", false);
            submitLogin();
            if (mainView != null) {
                mainView.setClickable(true);
            }
        } catch (Exception exception) {
            exception.toString();
        }
    }

    /**
     * Validates the login and password, then calls the login API if both are filled in;
     * otherwise it focuses the empty field
     */
    public final void submitLogin() throws SecurityException {
        // Once showLockedState has run, every submit is ignored.
        if (locationsLinkShown) {
            return;
        }
        LoginHooks.beforeLogin();
       
        SharedPrefs.putString(androidx.activity.o_2.N(), "username_login");
        // The button stays disabled only when both fields are filled; each empty-field branch
        // below re-enables it.
        loginButton.setEnabled(false);

        String username = usernameField.getUnmaskedText();
        // Kept in the static field, so performLogin and onLoginResult later decrypt it with the
        // same device id.
        savedUsername = AesCipherUtils.encryptWithKey(username,
                Settings.Secure.getString(Utils.context.getContentResolver(), "android_id"));
        savedPassword = passwordField.getText().toString();
       
        // The switch state is saved on every attempt, including attempts rejected for an empty
        // field.
        SharedPrefs.putBoolean(androidx.activity.o_2.S(), rememberUserSwitch.isChecked());
        InputMethodManager inputManager = (InputMethodManager) getSystemServiceByName(
                Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);

        // The username is checked first, so with both fields empty only the username field gets
        // focus and the keyboard.
        if (TextUtils.isEmpty(username)) {
            loginButton.setEnabled(true);
            inputManager.toggleSoftInputFromWindow(usernameField.getWindowToken(),
                    InputMethodManager.SHOW_FORCED, 0);
            usernameField.requestFocus();
        } else if (TextUtils.isEmpty(savedPassword)) {
            loginButton.setEnabled(true);
            inputManager.toggleSoftInputFromWindow(passwordField.getWindowToken(),
                    InputMethodManager.SHOW_FORCED, 0);
            passwordField.requestFocus();
        } else {
            // Demo handling is reset on every attempt and turned on only when demo mode is enabled
            // and the username matches the configured pattern.
            final DemoConfiguration demoConfig = (DemoConfiguration) ServiceLocator.getConfiguration(DemoConfiguration.class);
            Utils.setP2pOverrideAndResetCache(false);
            AppContextHolder.httpSimEnabled = false;
            if (demoConfig.isEnabled() && username.matches(demoConfig.getUserIdPattern())) {
                Utils.setP2pOverrideAndResetCache(Utils.loadDemoResponses());
                String demoConfigString;
                try {
                    Context appContext = AppContextHolder.context;
                    if (appContext != null) {
                        AssetManager assets = appContext.getAssets();
                        // The whole demo responses asset is read into a UTF-8 string. A missing
                        // context gives an empty string, and a read failure is logged and also
                        // gives an empty string; the parser's result then sets httpSimEnabled.
                        DataInputStream stream = new DataInputStream(assets != null
                                ? assets.open("httpsim-demo-responses.cfg") : null);
                        byte[] bytes = new byte[stream.available()];
                        stream.readFully(bytes);
                        demoConfigString = new String(bytes, kotlin.text.Charsets.UTF_8);
                    } else {
                        demoConfigString = "";
                    }
                } catch (Exception e) {
                    AppLogger.INSTANCE.log("NetworkUtils::initDemoConfiguration: Failed to read http sim response " + e);
                    demoConfigString = "";
                }
                AppContextHolder.httpSimEnabled = Parser.getInstance().parse(demoConfigString);
            }

            final String oldInput = savedUsername;
            
            // Both names are URL-encoded to form preference file names: the plain username and the
            // device-id encrypted one.
            final String EncryptedUserId = Utils.urlEncode(username);
            final String EncryptedOldInput = Utils.urlEncode(oldInput);
            final String sharedPrefsDirectory = Utils.context.getFilesDir().getParentFile().getPath() + "/shared_prefs/";

            // Move the preferences stored under the plain user id to the encrypted one
            if (PreferenceStore.hasPrefsFile(sharedPrefsDirectory, EncryptedUserId)) {
                // If a file for the encrypted name already exists, or the plain file holds no
                // entries, the plain file is just deleted. Otherwise it is renamed. If the rename
                // fails, its String values are copied into the encrypted-name preferences (other
                // types are not copied), and the plain ones are cleared before the delete. For
                // example, "alice" with two saved strings and no encrypted file has alice.xml
                // renamed.
                final File configFile = new File(sharedPrefsDirectory + EncryptedUserId + ".xml");
                final boolean hasExisting = PreferenceStore.hasPrefsFile(sharedPrefsDirectory, EncryptedOldInput);
                boolean success = false;
                if (!hasExisting) {
                    final SharedPreferences userSettings = Utils.context.getSharedPreferences(EncryptedUserId, 0);
                    final Map<String, ?> userSettingsMap = userSettings.getAll();
                    if (!userSettingsMap.isEmpty()) {
                        success = configFile.renameTo(new File(sharedPrefsDirectory + EncryptedOldInput + ".xml"));
                        if (!success) {
                            final SharedPreferences fileSettings = Utils.context.getSharedPreferences(EncryptedOldInput, 0);
                            final SharedPreferences.Editor fileSettingsEditor = fileSettings.edit();
                            for (final Map.Entry<String, ?> entry : userSettingsMap.entrySet()) {
                                final Object v = entry.getValue();
                                if (v.getClass().equals(String.class)) {
                                    fileSettingsEditor.putString(entry.getKey(), (String) v);
                                }
                            }
                            fileSettingsEditor.commit();
                            final SharedPreferences.Editor editor = userSettings.edit();
                            editor.clear();
                            editor.commit();
                        }
                    }
                }
                // A successful rename leaves nothing to delete, and a failed delete only refreshes
                // the log setting.
                if (!success && !configFile.delete()) {
                    Utils.refreshLogSetting();
                }
            }
            getIntentOrNull();
            // The authentication result goes to handleLoginResult, and loginInProgress is set only
            // after that call returns.
            handleLoginResult(LoginSessionHelper.authenticateUser(hostContext, savedUsername, savedPassword));
            loginInProgress = true;
        }
    }

    /**
     * Focuses the password field when a remembered username is filled in,
     * otherwise the username field
     */
    public final void focusInputField() {
        boolean emptyUserName = TextUtils.isEmpty(usernameField.getUnmaskedText());
        boolean rememberMeEnabled = rememberUserSwitch.isChecked();
        // For example, a remembered "alice" with the switch on puts focus on the password field.
        // An empty username, or the switch off, focuses the username field.
        if (emptyUserName || !rememberMeEnabled) {
            usernameField.requestFocus();
        } else {
            passwordField.requestFocus();
        }
    }

    /**
     * Resets login state on fresh creation and turns one-time intent flags into notices. Each flag
     * is removed from the intent before its action is posted at the front of the main queue, so
     * handling the same intent again does not show a notice twice.
     */
    public final void handleIntentExtras(final Intent intent, final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            SessionState.getInstance().setLoggedIn(false);
        }

        getWindow().setSoftInputMode(241);
        String username = AesCipherUtils.decryptStoredValue(androidx.activity.o_2.Y());

        // Prefill the username field with the stored username when remember me is on
        if ((usernameField != null)) {
            // The username is pre-filled only when the saved switch state is on and a stored
            // username decrypts. Otherwise the field is cleared.
            if (SharedPrefs.getBoolean(androidx.activity.o_2.S()) && username != null) {

                usernameField.setMaskedText(username);
            } else {
                usernameField.setUnmaskedText(null);
            }
        }
        AbstractBankingFragment.mfaPending = false;
        // The timeout, too_many_attempts, service_stopped and user_on_hold flags also clear the
        // session registry and reset FORCE_LOGOUT. The mobileAppRequired flag only posts its
        // action.
        if ((intent != null) && intent.getBooleanExtra("timeout", false)) {
            intent.removeExtra("timeout");
            new Handler().postAtFrontOfQueue(new androidx.core.widget.e_2(this, 4));
            SessionRegistry.entries.clear();
            SharedPrefs.putBoolean("FORCE_LOGOUT", false);

        }
        if ((intent != null) && intent.hasExtra("mobileAppRequired")
                && intent.getBooleanExtra("mobileAppRequired", false)) {
            intent.removeExtra("mobileAppRequired");
            new Handler().postAtFrontOfQueue(new androidx.room.m_2(this, 3));
        }
        if ((intent != null) && intent.getBooleanExtra("too_many_attempts", false)) {
            intent.removeExtra("too_many_attempts");
            new Handler().postAtFrontOfQueue(new TooManyAttemptsAction(0, this, intent));
            SessionRegistry.entries.clear();
            SharedPrefs.putBoolean("FORCE_LOGOUT", false);
        }
        if ((intent != null) && intent.getBooleanExtra("service_stopped", false)) {
            intent.removeExtra("service_stopped");
            new Handler().postAtFrontOfQueue(new ServiceStoppedAction(this, 0));
            SessionRegistry.entries.clear();
            SharedPrefs.putBoolean("FORCE_LOGOUT", false);
        }
        if ((intent != null) && intent.getBooleanExtra("user_on_hold", false)) {
            intent.removeExtra("user_on_hold");
            new Handler().postAtFrontOfQueue(new androidx.activity.b_2(this, 3));
            SessionRegistry.entries.clear();
            SharedPrefs.putBoolean("FORCE_LOGOUT", false);
        }
    }

    /**
     * A null or empty stored username turns the switch off and leaves the field as it is. Any
     * other value fills the field and turns the switch on.
     */
    public final void restoreSavedUsername() {
        String username = AesCipherUtils.decryptStoredValue(androidx.activity.o_2.Y());
        if ((username == null) || username.equals("")) {
            rememberUserSwitch.setChecked(false);
        } else {
            usernameField.setMaskedText(username);
            rememberUserSwitch.setChecked(true);
        }
    }

    /**
     * The sheet is built once from two decrypted stored values and two handlers holding this
     * fragment. It is shown only when canShow allows, and onResume checks canShow again to decide
     * on the switch button.
     */
    public final void showChooseUserSheet() {
        if (chooseUserSheet == null) {
            chooseUserSheet = new ChooseUserBottomSheet(
                    AesCipherUtils.decryptStoredValue(androidx.activity.o_2.Z(false)),
                    AesCipherUtils.decryptStoredValue(androidx.activity.o_2.Z(true)),
                    new MaskedTextUpdateHandler(this),
                    new MaskedAccountHandler(this)
            );
        }

        if (chooseUserSheet.canShow()) {
            chooseUserSheet.show(requireActivity().getSupportFragmentManager(), "ChooseUserBottomSheetDialogFragment");
        }
    }

    /**
     * The flag blocks submitLogin. Views are disabled in the fragment and in the activity's login
     * parent view, with locations_link passed as the listed id. Fingerprint login is switched off
     * and any running authentication is cancelled.
     */
    public final void showLockedState() {
        locationsLinkShown = true;
        ViewEnabler.disableUnlistedViews(getView(), 1);
        Activity activity = getActivity();
        if (activity != null) {
            // Expects the host to be a LoginActivity, whose loginParentView is disabled along with
            // the fragment's views.
            LoginActivity loginActivity = (LoginActivity) activity;
            ViewEnabler.disableUnlistedViews(
                    loginActivity.loginParentView,
                    1, R.id.locations_link);
        }

        FingerPrintController.getInstance().enabled = false;
        FingerPrintController.cancelAuthentication();
    }

}
