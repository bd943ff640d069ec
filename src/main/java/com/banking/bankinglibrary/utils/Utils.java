/*
 * Static helpers for a banking Android library, covering resource lookup, formatting, request
 * headers, configuration switches and per-user "new feature" tracking. Almost every method reads
 * the static context field, which must be set before any of them is called. Feature tracking works
 * in steps: registerAppFeatures fills the session's live history list with enabled feature ids,
 * and syncFeatureLists compares that list with the stored known and new lists. markNewFeature and
 * addKnownFeature then write to those lists, and isKnownFeatureRecent checks each new feature's
 * expiry time. The lists are comma-joined strings in a per-user SharedPreferences file, and each
 * new feature also has its own key holding a formatted expiry timestamp.
 */
package com.banking.bankinglibrary.utils;

import app.device.AppNameProvider;
import app.device.DeviceCapabilities;
import app.device.PreferenceStore;
import app.device.ServiceLocator;
import app.device.SharedPrefs;
import app.device.UserConfigHolder;
import app.fingerprint.FingerPrintController;
import app.registry.SessionState;
import vault.SecureTokenStore;
import vault.SecureVaultInitializer;
import signature.SignatureHelper;
import encoding.BytesEncoder;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.DialogFragmentFactory;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DeeplinkDialogEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.PageLink;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.BioCatchConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.EpoxyForBma;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.CrossSellConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.EpoxyCBSConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.MobileCashConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.P2PConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.PurchaseRewardsConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SettingsConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.EpoxyToCBSAccountMapper;
import com.banking.bankinglibrary.model.request.beans.GlobalLogInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.network.RetrofitFactory;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.core.models.response.AccountsResponseModel;
import com.di.httpsim.Parser;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.alvetec.rdcframework.utility.EventManager;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;
import org.joda.time.ReadableInstant;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The Class Utils.
 */
public final class Utils {

    public static String cachedValue;
    public static String cachedLabel;

    public static int displayCount;
    public static int extraCount;
    /**
     * Preference key whose value is the comma-joined list of features the user has already seen.
     */
    private static final String USER_KNOWN_FEATURE = "user_known_feature";
    /**
     * Key in the app-wide SharedPrefs whose boolean value decides whether registerAppFeatures
     * checks the purchase-rewards reminder date.
     */
    private static final String REGISTER_PURCHASE_REWARD_FEATURES = "register_purchase_reward_feature";
    /**
     * Preference key for the comma-joined list of features still shown as new; each entry also has
     * its own key holding its expiry timestamp.
     */
    private static final String USER_NEW_FEATURE = "user_new_feature";
    /**
     * The feature ids below are used both as list entries and as per-feature preference keys for
     * timestamps, so renaming one would orphan values already stored on devices.
     */
    private static final String QUICK_BALANCE_FEATURE = "quick_balance_feature";
    private static final String QUICK_BALANCE_WIDGET_FEATURE = "quick_balance_widget_feature";
    private static final String QUICK_BALANCE_SORT_FEATURE = "quick_balance_sort_feature";
    private static final String WEAR_FEATURE = "wear_feature";
    private static final String FINGER_PRINT_FEATURE = "fingerprint_feature";
    private static final String CIPHERTEXT_FEATURE = "ciphertext_feature";
    private static final String TRANSACTION_SEARCH_FEATURE = "transactions_search_feature";
    private static final String EDIT_PAYEE_FEATURE = "edit_payee_feature";
    private static final String MOBILE_CASH_FEATURE = "mcw_feature";
    private static final String PURCHASE_REWARDS_FEATURE = "purchase_reward_feature";
    private static final String RECEIPTS_FEATURE = "receipts_feature";
    private static final String WAVE_2_LOCATIONS_FEATURE = "wave2_locations_feature";
    private static final String JACK_HENRY_ZELLE_FEATURE = "jack_henry_zelle_feature";
    private static final String PUSH_NOTIFICATION_FEATURE = "push_notification_feature";
    private static final String EXTERNAL_BROKER_FEATURE = "external_broker_feature";
    private static final String ACCOUNT_DETAIL_FEATURE = "account_detail_feature";
    private static final String BILL_PAY_EDIT_PAYMENT_FEATURE = "bill_pay_edit_payment_feature";
    private static final String BILL_PAY_FEATURE = "bill_pay_feature";
    private static final String EDIT_RECURRING_TRANSFER_FEATURE = "edit_recurring_transfer_feature";
    private static final String MY_SETTINGS_FEATURE = "my_settings_feature";

    /**
     * ORed with the p2p_enabled resource in isP2pAvailable; change it through
     * setP2pOverrideAndResetCache so the network client is rebuilt.
     */
    public static boolean p2pOverride = false;
    public static boolean featureFlag = false;
    /**
     * Filled lazily by getSharedInstance; because the field is public, assigning it directly
     * replaces the object every later caller receives.
     */
    public static SharedInstance sharedInstance;
    /**
     * Both writing and parsing of feature expiry timestamps use this one formatter, so the pattern
     * (a literal T and a literal dash before the zone offset) must not change while old values
     * remain stored.
     */
    public static final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss-Z");

    /**
     * Application context shared by nearly every method here for resources, preferences, system
     * services and starting activities or services; callers must set it first or those methods
     * throw NullPointerException.
     */
    public static Context context;

    // Dimmer overlay alpha value.
    private static final int DIMMER_ALPHA = 153;

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static SharedInstance getSharedInstance() {
        // Created on the first call; later calls return the same object unless the public field
        // has been reassigned.
        if (sharedInstance == null) {
            sharedInstance = new SharedInstance();
        }
        return sharedInstance;
    }

    /**
     * Reads the log enablement state from compile-time resources.
     */
    @Deprecated
    public static void refreshLogSetting() {
        // The looked-up value is discarded, so the call only performs the resource read; the many
        // catch blocks that call this record nothing about the exception.
        getBooleanResource(R.bool.enable_log);
    }

    /**
     * @return whether the build logs debug output (R.bool.enable_log)
     */
    public static boolean isDebugLoggingEnabled() {
        // Reads the same enable_log resource as refreshLogSetting but returns it to the caller.
        return getBooleanResource(R.bool.enable_log);
    }

    /**
     * Reads the log enablement state from compile-time resources.
     */
    @Deprecated
    public static void refreshLogSettingCompat() {
        getBooleanResource(R.bool.enable_log);
    }

    /**
     * Gets the expiry timestamp used to label a feature as new.
     *
     * @return the timestamp
     */
    public static org.joda.time.MutableDateTime getCurrentTimestamp() {
        // MutableDateTime starts at the current instant in the default zone; the day field of its
        // chronology then adds seven days to those millis.
        org.joda.time.MutableDateTime timestamp = new org.joda.time.MutableDateTime();
        // Moves the current time forward by 7 days. The result is the moment until which
        // isKnownFeatureRecent keeps reporting a tracked feature as new.
        timestamp.setMillis(timestamp.getChronology().days().add(timestamp.getMillis(), 7));
        // Callers format this with dateTimeFormatter before storing it, and isKnownFeatureRecent
        // parses that same text back later.
        return timestamp;
    }

    /*
    Returns the stored feature list for the given key.
     */
    public static AbstractList getFeatureList(String key) {
        // Returns null for an empty key, an unknown key, a missing user id, or a key with nothing
        // stored.
        if (!TextUtils.isEmpty(key)) {
            switch (key) {
                case USER_KNOWN_FEATURE:
                case USER_NEW_FEATURE: {
                    // The per-user file name comes from the string returned by
                    // androidx.window.layout.b_2.s(); without one there is no file to read.
                    if (!TextUtils.isEmpty(androidx.window.layout.b_2.s())) {
                        // Get key for current user
                        String chronologyId = androidx.window.layout.b_2.s();
                        // The file name is the URL-encoded id, the same naming used by
                        // addKnownFeature, markNewFeature, isKnownFeatureRecent and
                        // registerAppFeatures, so all of them share one file.
                        SharedPreferences regionHolder = context.getSharedPreferences(Utils.urlEncode(chronologyId), Context.MODE_PRIVATE);
                        if (regionHolder.getString(key, null) != null) {
                            // Wrapped in a LinkedList because Arrays.asList is fixed-size and
                            // callers add to or remove from the result; for example
                            // "wear_feature,mcw_feature" becomes a two-element list, and an empty
                            // stored string yields one empty entry.
                            return new LinkedList<>(Arrays.asList(regionHolder.getString(key, null).split(",")));
                        }
                    }
                    break;
                }
                case "app_enabled_feature":
                    // Returns the session's history list object itself, so changes made by the
                    // caller are made to the session's list.
                    return SessionState.getInstance().history;
            }
        }
        return null;
    }

    /**
     * Mask account number.
     *
     * @param value the value
     * @return the string
     */
    public static String maskLastFour(String value) {
        // Blank values and the placeholders "n/a" and "*n/a" (in any case) give an empty string
        // instead of a masked number.
        if (TextUtils.isEmpty(value) || TextUtils.getTrimmedLength(value) == 0 || value.equalsIgnoreCase("n/a") || value.equalsIgnoreCase("*n/a")) {
            return "";
        }

        // Keeps only the last four characters, e.g. "123456789" becomes "*6789"; a value of four
        // or fewer characters keeps all of them, e.g. "12" becomes "*12".
        if (value.length() > 4) {
            value = value.substring(value.length() - 4, value.length());
        }
        return "*" + value;
    }

    /**
     * Gets the credential recovery URL.
     *
     * @return the URL to be used for recovering the user ID and password of a customer
     */
    public static String getCredentialRecoveryUrl() {
        // The configuration and its credential recovery section are dereferenced without null
        // checks; isCredentialRecoveryAvailable reads the URL from here.
        FISpecificConfiguration fiConfig = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        return fiConfig.getCredentialRecovery().getUrl();
    }

    public static void hideLogoutMenuItems(Menu menu) {
        // Size is read once before the loop; items with the logout id keep their visibility and
        // are only moved to the overflow menu.
        for (int i = 0, size = menu.size(); i < size; i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.getItemId() == R.id.app_header_logout) {
                // Only items whose title matches the logout or start-over string exactly are
                // moved; other titles on the same id stay where they are.
                if (menuItem.getTitle().equals(getStringOrNull(R.string.logout_keyword))
                        || menuItem.getTitle().equals(getStringOrNull(R.string.mfa_start_over))) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                }
            }
        }
    }

    public static String stripLabelPrefix(String title) {
        // Strips a one-word label before the colon: "Balance: 100" returns " 100" with its leading
        // space, and "Total due: 5" is returned unchanged because two words precede the colon.
        if ((title != null) && (title.contains(":"))) {
            String[] titleParts = title.split(":");
            if (titleParts[0].split(" ").length <= 1) {
                // Only the text between the first and second colon is returned, so "A:b:c" gives
                // "b".
                return titleParts[1];
            }
        }
        return title;
    }

    public static void addKnownFeature(String val) {
        // Features are tracked only per logged-in user, because the preference file is keyed by
        // that user's id.
        if (!SessionState.getInstance().loggedIn) {
            return;
        }
        // Get key for current user
        String chronologyId = androidx.window.layout.b_2.s();
        SharedPreferences regionHolder = context.getSharedPreferences(Utils.urlEncode(chronologyId), Context.MODE_PRIVATE);
        List<String> entry = Utils.getFeatureList(USER_KNOWN_FEATURE);

        // Appends the value only if absent and rewrites the whole list, e.g. stored "a,b" plus "c"
        // becomes "a,b,c"; a second call with "c" writes nothing.
        if (entry != null && !entry.isEmpty()) {
            if (!entry.contains(val)) {
                entry.add(val);
                SharedPreferences.Editor editor = regionHolder.edit();
                editor.putString(USER_KNOWN_FEATURE, TextUtils.join(",", entry));
                // commit writes synchronously, so the new list is on disk before the method
                // returns.
                editor.commit();
            }
        } else{
            // With no stored list (or an empty one) the value becomes the whole list, replacing
            // anything else under the key.
            SharedPreferences.Editor editor = regionHolder.edit();
            editor.putString(USER_KNOWN_FEATURE, val);
            editor.commit();
        }
    }

    public static int getIntegerResource(int resId) {
        return context.getResources().getInteger(resId);
    }

    public static String maskPhoneNumber(String phoneStr) {
        // Separators such as dashes, spaces and parentheses are removed before counting.
        String phone = PhoneNumberUtils.stripSeparators(phoneStr);
        int offset = phone.length();
        StringBuilder number = new StringBuilder(offset);

        // All but the last four characters become stars: "555-123-4567" strips to ten digits and
        // gives "******4567"; exactly four digits give those digits with no stars.
        if (4 < offset) {
            offset -= 4;
            for (int i = 0; i < offset; i += 1) {
                number.append("*");
            }
        }
        number.append(phone.substring(phone.length() - 4));
        return number.toString();
    }

    /**
     * @return the label with this resource id
     */
    public static String getLabel(int resId) {
        return getStringOrNull(resId);
    }

    /**
     * Get label string or default text as per the feature code.
     *
     * @param code the navigation item id
     * @return Front-end view label
     */
    public static String getNavigationLabel(String code) {
        // The configuration is fetched and dereferenced before the code is checked.
        UnSecureLoginConfiguration unSecureLoginConfiguration = (UnSecureLoginConfiguration) ServiceLocator
                .getConfiguration(UnSecureLoginConfiguration.class);
        // Check for null label.
        if (code.equals(StaticNavigationItem.LOCATIONS.getId())) {
            if ((unSecureLoginConfiguration.getLocations() != null) &&
                    (unSecureLoginConfiguration.getLocations().getLocationsLabelMap() != null)) {
                return unSecureLoginConfiguration.getLocations().getLocationsLabelMap().getString();
            } else {
                return getStringOrNull(R.string.navigation_locations);
            }
        } else if ((unSecureLoginConfiguration.getSignUpConfig() != null)
                && (unSecureLoginConfiguration.getSignUpConfig().getSignUpLabelMap() != null)) {
            return unSecureLoginConfiguration.getSignUpConfig().getSignUpLabelMap().getString();
        } else {
            return getStringOrNull(R.string.Sign_up);
        }
    }


    /*
     * This function parses in integers and returns 1 as the default value.
     * It checks for nulls and empty strings as well.
     */
    public static int parseIntOrDefault(String intValue) {
        // Both null and "" make parseInt throw NumberFormatException, so they give 1 like "abc"
        // does, while "0" returns 0.
        int res = 1;
        try {
            res = Integer.parseInt(intValue);
        } catch (NumberFormatException e) {
        }
        return res;
    }

    public static String getLocalIpAddress() {
        try {
            // Returns the first address in interface enumeration order that is neither loopback
            // nor IPv6; null when none is found or the interfaces cannot be listed.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !(inetAddress instanceof Inet6Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return null;
    }

    public static void storeAccounts(AccountsResponseModel accountsResponseModel) {
        AccountDetailsDataContainer dataContainer = new AccountDetailsDataContainer();
        // Favorites come first, then other accounts, and each is mapped to the older account model
        // before postProcess runs on the filled container.
        ArrayList<AccountsResponseModel.AccountFeatureCardModel> epoxyAccounts =
                new ArrayList<>(accountsResponseModel.getFavorites());
        epoxyAccounts.addAll(accountsResponseModel.getOtherAccounts());

        for (AccountsResponseModel.AccountFeatureCardModel account : epoxyAccounts) {
            dataContainer.getList().add(EpoxyToCBSAccountMapper.getCBSAccount(account));
        }
        dataContainer.postProcess();
        // The container is stored in the session only after postProcess, so readers of the session
        // see processed data.
        SessionState.getInstance().putDataContainer(dataContainer);
    }

    public static String getNotificationsAccessibilityText(int notificationCount) {
        String accessibilityText;
        // Only a count of exactly one uses the singular string; zero and larger counts use the
        // plural one.
        if (notificationCount == 1) {
            accessibilityText = Utils.getFormattedString(
                    R.string.notifications_accessibility_single_message, notificationCount);
        } else {
            accessibilityText = Utils.getFormattedString(
                    R.string.notifications_accessibility_multiple_message, notificationCount);
        }
        return accessibilityText;
    }

    /**
     * Send email.
     *
     * @param currentController the current activity
     * @param message           the message
     */
    public static void sendEmail(Activity currentController, String message) {
        // Save the data you need from the MailTo link
        String recipient = null;
        String subject = null;
        String body = null;
        String cc = null;
        MailTo mailTo = null;
        // MailTo.parse throws for text that is not a mailto URI; the method then just returns
        // without opening anything.
        try {
            mailTo = MailTo.parse(message);
        } catch (Exception e) {
            String logMessage = e.getMessage();
            refreshLogSetting();
        }

        if (mailTo != null) {
            recipient = mailTo.getTo();
            cc = mailTo.getCc();
            subject = mailTo.getSubject();
            body = mailTo.getBody();
        } else {
            return;
        }

        // Create the intent with data from the MailTo link
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare "mailto:" URI limits the candidate apps to those that handle
        // that scheme, while the parsed fields travel as extras.
        intent.setData(Uri.parse("mailto:"));
        // Empty fields are left out rather than sent as blank extras; the recipient goes in an
        // array, as EXTRA_EMAIL expects.
        if (!TextUtils.isEmpty(recipient))
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        if (!TextUtils.isEmpty(cc))
            intent.putExtra(Intent.EXTRA_CC, cc);
        if (!TextUtils.isEmpty(subject))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (!TextUtils.isEmpty(body))
            intent.putExtra(Intent.EXTRA_TEXT, body);
        // Start the mail app in a new task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app can handle the intent, no chooser opens and the user gets no message.
        if (intent.resolveActivity(currentController.getPackageManager()) != null) {
            // Let the user choose the mail app
            currentController.startActivity(Intent.createChooser(intent, (String) Utils.getStringOrNull(R.string.sendmail)));
        }
    }

    public static String getMySettingsTitle() {
        SettingsConfiguration settingsConfig = (SettingsConfiguration) ServiceLocator.getConfiguration(SettingsConfiguration.class);
        SettingsConfiguration.MySettingsConfiguration mySettingsStatic = settingsConfig.getMySettingsConfiguration();
        String label = mySettingsStatic.getLabel();
        // An empty or null configured label falls back to the default title resource.
        if (TextUtils.isEmpty(label)) {
            return context.getString(R.string.my_settings_default_title);
        } else {
            return label;
        }
    }

    /**
     * Logs a failure with the name of the part it happened in.
     */
    /**
     * Counts as the user's activity: the session timeout starts again.
     */
    public static void resetSessionTimer() {
        // Restarts the SessionTimer singleton's countdown.
        app.device.SessionTimer.getInstance().restartTimer();
    }

    public static void logError(String tag, Throwable error) {
        // String.valueOf turns a null error into the text "null" instead of throwing.
        logging.AppLogger.log(tag + ": %s", String.valueOf(error));
    }

    public static void startNetworkRequest(GlobalLogInfoObj obj, NetworkEventListener handler) {
        SessionState state = SessionState.getInstance();
        // The request details and the handler are stored in SessionState under the request id
        // before the service starts, because the intent passes only that id to NetworkService.
        state.sessionIndex = obj.getRequestType();
        state.putBaseInfo(obj, obj.getRequestId());
        // adds the current activity as handler for the event.
        state.addListener(obj.getRequestId(), handler);
        Intent intent = new Intent(context, NetworkService.class);
        intent.putExtra("requestId", obj.getRequestId());
        // Uses the application context, so this can be called from outside an Activity.
        context.startService(intent);
    }

    public static String getQuantityString2(int resId, int quantity, Object... formatArgs) {
        // Android picks the plural form from quantity; formatArgs fill the placeholders
        // separately, so a count must be passed in both places if the text shows it.
        return context.getResources().getQuantityString(resId, quantity, formatArgs);
    }

    /**
     * Registers the app-enabled features for the logged-in user. On a new install all of them are
     * stored as known features; otherwise known and new features that are no longer enabled are
     * dropped from the stored lists.
     */
    @SuppressWarnings("unchecked")
    public static void registerAppFeatures() {

        if (!SessionState.getInstance().loggedIn) { //we only need to track app features for logged-in users
            return;
        }
        // Stays false unless the new-install branch finds the reminder date gap exceeded.
        boolean isPrReminderPromptRequired = false;
        boolean isPushEnabled = isPushEnabled();
        // This is the session's own list, so every add below changes the session state directly
        // and the lists written later include these entries.
        List<String> feature = SessionState.getInstance().history;
        if (isPushEnabled && !feature.contains(PUSH_NOTIFICATION_FEATURE)) {
            feature.add(PUSH_NOTIFICATION_FEATURE);
        }

        boolean isQuickBalanceEnabled = QuickBalanceManager.getInstance().isQuickBalanceFeatureEnabled();
        if (isQuickBalanceEnabled) {
            if (!feature.contains(QUICK_BALANCE_FEATURE)) {
                feature.add(QUICK_BALANCE_FEATURE);
            }
            if (!feature.contains(QUICK_BALANCE_SORT_FEATURE)) {
                feature.add(QUICK_BALANCE_SORT_FEATURE);
            }
        }

        // The widget counts only when quick balance is enabled and the qb_widget_enabled resource
        // is true; a missing resource throws and is treated as false.
        boolean qbWidgetFeatureAvailable = isQuickBalanceEnabled;
        if (qbWidgetFeatureAvailable) {
            try {
                qbWidgetFeatureAvailable = Utils.getBooleanResource(R.bool.qb_widget_enabled);
            } catch (Throwable th) {
                refreshLogSetting();
                qbWidgetFeatureAvailable = false;
            }
        }

        if (qbWidgetFeatureAvailable && !feature.contains(QUICK_BALANCE_WIDGET_FEATURE)) {
            feature.add(QUICK_BALANCE_WIDGET_FEATURE);
        }
        if (QuickBalanceManager.getInstance().isWearFeatureEnabled() && !feature.contains(WEAR_FEATURE)) {
            feature.add(WEAR_FEATURE);
        }

        if (FingerPrintController.getInstance().isFingerprintEnabled() &&
                FingerPrintController.getInstance().isHardwareDetected() && !feature.contains(FINGER_PRINT_FEATURE)) {
            feature.add(FINGER_PRINT_FEATURE);
        }

        if (NavigationManager.findItem(StaticNavigationItem.MOBILE_CASH.getId()) != null &&
                isMobileCashAvailable() && !feature.contains(MOBILE_CASH_FEATURE)) {
            feature.add(MOBILE_CASH_FEATURE);
        }

        if (NavigationManager.findItem(StaticNavigationItem.SETTINGS.getId()) != null &&
                isMySettingsAvailable(((SettingsConfiguration) ServiceLocator.getConfiguration(SettingsConfiguration.class)).getMySettingsConfiguration())
                && !feature.contains(MY_SETTINGS_FEATURE)) {
            feature.add(MY_SETTINGS_FEATURE);
        }

        // These four features are added unconditionally on every call, so they are always in the
        // enabled list.
        if (!feature.contains(TRANSACTION_SEARCH_FEATURE)) {
            feature.add(TRANSACTION_SEARCH_FEATURE);
        }

        if (!feature.contains(EDIT_PAYEE_FEATURE)) {
            feature.add(EDIT_PAYEE_FEATURE);
        }

        if (!feature.contains(EXTERNAL_BROKER_FEATURE)) {
            feature.add(EXTERNAL_BROKER_FEATURE);
        }

        if (!feature.contains(ACCOUNT_DETAIL_FEATURE)) {
            feature.add(ACCOUNT_DETAIL_FEATURE);
        }

        if (NavigationManager.findItem(StaticNavigationItem.BILLPAY.getId()) != null && UserConfigHolder.isBillPayEnabled()) {
            if (!feature.contains(BILL_PAY_FEATURE)) {
                feature.add(BILL_PAY_FEATURE);
            }
            if (!feature.contains(BILL_PAY_EDIT_PAYMENT_FEATURE)) {
                feature.add(BILL_PAY_EDIT_PAYMENT_FEATURE);
            }
        }

        if (isTransfersAvailable() && TransferUtils.isEnabled() && !feature.contains(EDIT_RECURRING_TRANSFER_FEATURE)) {
            feature.add(EDIT_RECURRING_TRANSFER_FEATURE);
        }

        //check if purchase reward notification has been sent for the user
        if (NavigationManager.findItem(StaticNavigationItem.REWARDS.getId()) != null &&
                (((PurchaseRewardsConfiguration) ServiceLocator.getConfiguration(PurchaseRewardsConfiguration.class)).isEnabled() &&
                        SharedPrefs.getBoolean("hasActivePR")) && ServiceLocator.getRewardsCount() > 0
                && !feature.contains(PURCHASE_REWARDS_FEATURE)) {
            feature.add(PURCHASE_REWARDS_FEATURE);
        }

        if (NavigationManager.findItem(StaticNavigationItem.RECEIPTS.getId()) != null && isReceiptsEnabled()
                && !feature.contains(RECEIPTS_FEATURE)) {
            feature.add(RECEIPTS_FEATURE);
        }

        if (isWave2LocationsEnabled() && !feature.contains(WAVE_2_LOCATIONS_FEATURE)) {
            feature.add(WAVE_2_LOCATIONS_FEATURE);
        }

        if (NavigationManager.findItem(StaticNavigationItem.JHAZELLE.getId()) != null &&
                Utils.getBooleanResource(R.bool.jack_henry_zelle_enabled) && !feature.contains(JACK_HENRY_ZELLE_FEATURE)) {
            feature.add(JACK_HENRY_ZELLE_FEATURE);
        }

        if (isCiphertextEnabled() && NavigationManager.getCurrentItem() != null && !feature.contains(CIPHERTEXT_FEATURE)) {
            feature.add(CIPHERTEXT_FEATURE);
        }

        // On a new install the whole enabled list is written as already known, so none of these
        // features is shown as new on first use.
        if (AppLaunchState.APP_NEW_INSTALL.getStateName().equals(SharedPrefs.getString("app_state"))) {

            String chronologyId = androidx.window.layout.b_2.s();
            SharedPreferences regionHolder = context.getSharedPreferences(Utils.urlEncode(chronologyId), Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = regionHolder.edit();
            editor.putString(USER_KNOWN_FEATURE, TextUtils.join(",", SessionState.getInstance().history));
            editor.commit();

            // Check whether to show PR reminder prompt
            if (SharedPrefs.getBoolean(REGISTER_PURCHASE_REWARD_FEATURES, false)) {
                // Reminder check: 31 days is 2,678,400,000 ms, divided by 86,400,000 ms per day
                // gives 31, which is over 30; exactly 30 days is not.
                Calendar calendar = Calendar.getInstance();
                long currentTime = calendar.getTimeInMillis();
                long session_time = SharedPrefs.getLong("PURCHASE_REWARDS_LOGIN_PROMPT_DATE");

                // Math.abs makes a stored time in the future count the same as one in the past.
                long diffMilliSeconds = Math.abs(currentTime - session_time);
                int convDays = 30;
                long msInaDay = 86400000L;
                int dateGap = (int) (diffMilliSeconds / msInaDay);
                if (dateGap > convDays) {
                    isPrReminderPromptRequired = (((PurchaseRewardsConfiguration) ServiceLocator.getConfiguration(PurchaseRewardsConfiguration.class)).isEnabled() &&
                            SharedPrefs.getBoolean("hasActivePR")) && ServiceLocator.getRewardsCount() > 0;
                }
            } else {
                refreshLogSetting();
            }


            // Removing purchase rewards from the known list lets the feature be offered as new
            // again when the reminder is due.
            if (isPrReminderPromptRequired && SessionState.getInstance().loggedIn) {
                String chronologyId2 = androidx.window.layout.b_2.s();
                SharedPreferences regionHolder2 = context.getSharedPreferences(Utils.urlEncode(chronologyId2), Context.MODE_PRIVATE);
                if (!TextUtils.isEmpty(USER_KNOWN_FEATURE)) {
                    List<String> listKnownFeature = getFeatureList(USER_KNOWN_FEATURE);
                    if (listKnownFeature != null && !listKnownFeature.isEmpty()) {
                        if (listKnownFeature.contains(PURCHASE_REWARDS_FEATURE)) {
                            boolean removed = false;
                            ListIterator<String> listIterator = listKnownFeature.listIterator();
                            while (listIterator.hasNext()) {
                                String featureName = listIterator.next();
                                if (!TextUtils.isEmpty(PURCHASE_REWARDS_FEATURE)) {
                                    if (PURCHASE_REWARDS_FEATURE.equalsIgnoreCase(featureName)) {
                                        listIterator.remove();
                                        removed = true;
                                    }
                                }
                            }

                            if (removed) {
                                String knownFeatureString = TextUtils.join(",", listKnownFeature);
                                // An empty remaining list deletes the key instead of storing an
                                // empty string.
                                if (!knownFeatureString.isEmpty()) {
                                    SharedPreferences.Editor editor2 = regionHolder2.edit();
                                    editor2.putString(USER_KNOWN_FEATURE, knownFeatureString);
                                    editor2.commit();
                                } else {
                                    SharedPreferences.Editor editor2 = regionHolder2.edit();
                                    editor2.remove(USER_KNOWN_FEATURE);
                                    editor2.commit();
                                }
                            }
                        }
                    }
                }
            }
        } else if (SessionState.getInstance().loggedIn) {
            // Writes in this branch go through PreferenceStore, built with the same user id
            // string, while reads use getFeatureList.
            PreferenceStore preferenceStore = new PreferenceStore(androidx.window.layout.b_2.s());
            List<String> listAppEnabledFeature = SessionState.getInstance().history;
            if (listAppEnabledFeature != null) {
                // Reset both New and Known Feature History if no longer available.
                // Get list of known features. If null or empty, continue.
                List<String> knownFeatures = getFeatureList(USER_KNOWN_FEATURE);
                if (knownFeatures != null && !knownFeatures.isEmpty()) {
                    boolean removed = false;
                    ListIterator<String> listIterator = knownFeatures.listIterator();
                    while (listIterator.hasNext()) {
                        String knownEntry = listIterator.next();
                        if (!listAppEnabledFeature.contains(knownEntry)) {
                            // this item is no longer available, so remove from list and preferences
                            listIterator.remove();
                            removed = true;
                        }
                    }

                    if (removed) {
                        String knownFeatureString = TextUtils.join(",", knownFeatures);
                        if (!TextUtils.isEmpty(knownFeatureString)) {
                            preferenceStore.setValue(USER_KNOWN_FEATURE, knownFeatureString);
                        } else {
                            preferenceStore.removeKey(USER_KNOWN_FEATURE);
                        }
                    }
                }

                // Get list of new features. If null or empty, continue.
                List<String> newFeatures = getFeatureList(USER_NEW_FEATURE);
                boolean removed = false;
                if (newFeatures != null && !newFeatures.isEmpty()) {
                    ListIterator<String> listIterator = newFeatures.listIterator();
                    while (listIterator.hasNext()) {
                        String knownEntry = listIterator.next();
                        if (!listAppEnabledFeature.contains(knownEntry)) {
                            // this item is no longer available, so remove from list and preferences
                            listIterator.remove();
                            // A dropped new feature also loses its timestamp key, so a later
                            // re-enable starts fresh.
                            if (preferenceStore.hasKey(knownEntry)) {
                                preferenceStore.removeKey(knownEntry);
                            }
                            removed = true;
                        }
                    }

                    if (removed) {
                        String newFeatureString = TextUtils.join(",", newFeatures);
                        if (!TextUtils.isEmpty(newFeatureString)) {
                            preferenceStore.setValue(USER_NEW_FEATURE, newFeatureString);
                        } else {
                            preferenceStore.removeKey(USER_NEW_FEATURE);
                        }
                    }
                }

            }
        }
    }

    public static HashMap<String, String> buildRequestHeaders() throws AppPropertyException {
        // Signs with two tokens read from the vault under the ids returned by
        // androidx.activity.o_2.G() and o_2.I(), plus the session's user and selected guids.
        SecureTokenStore secureVault = SecureVaultInitializer.get(androidx.window.layout.b_2.r());
        //Generate signature with guid and selected_guid
        String signature = null;
        try {
            signature = SignatureHelper.generate(secureVault.readToken(androidx.activity.o_2.G()),
                    secureVault.readToken(androidx.activity.o_2.I()),
                    SessionState.getInstance().pendingUserGuid,
                    SessionState.getInstance().selectedGuid,
                    0,
                    getFormattedString(R.string.sso_signature_url, getStringOrNull(R.string.fiid),
                            SessionState.getInstance().userId));

        } catch (Exception e) {
            String message = e.getMessage();
            refreshLogSetting();
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.put(
                "Connection",
                "Keep-Alive");
        headers.put(
                "guid",
                SessionState.getInstance().userId);
        headers.put(
                "diid",
                getStringOrNull(R.string.fiid));
        headers.put(
                "intuit_offeringid",
                AppNameProvider.getAppTypeName());
        // A new random UUID is generated on each call, so no two requests share this value.
        headers.put(
                "intuit_tid",
                Utils.generateUuid());
        headers.put(
                "Authorization",
                signature);
        // The user agent is built with the MOBILE app type, so no WEAR or WIDGET suffix appears in
        // it.
        headers.put(
                "user-agent",
                buildUserAgent(AppConstants.AppType.MOBILE));
        headers.put(
                "intuit_sessionId",
                SessionState.getInstance().pendingSessionKey);
        headers.put(
                "Content-Type",
                "text/plain");

        return headers;
    }

    public static void setP2pOverrideAndResetCache(boolean value) {
        // Calling with the current value does nothing; on a change the cached entries are cleared
        // and the shared client is rebuilt so later requests use the new setting.
        if (p2pOverride != value) {
            p2pOverride = value;
            RetrofitFactory.cache.clear();
            RetrofitFactory.client = RetrofitFactory.reInitClient();
        }
    }

    public static String getDynamicBaseUrl() {

        String getValue = SharedPrefs.getString("dynamic_quickbalance_base_url");

        Boolean useDynamicUrl = SharedPrefs.getBoolean("use_dynamic_quickbalance_url");
        // When the dynamic flag is false, the stored URL is ignored and the base URL resource is
        // used instead.
        if (!useDynamicUrl) {
            getValue = Utils.getStringOrNull(R.string.apigee_base_url);
        }
        return getValue;
    }

    public static String getDynamicUrl(String path) {
        // Joins the two strings directly with no separator added, so either the base or the path
        // must supply the slash.
        return getDynamicBaseUrl() + path;
    }

    /**
     * Whether the FI shows the available balance first (emphasized) rather than the current one.
     */
    public static boolean shouldAvailableBalanceEmphasized() {
        FISpecificConfiguration configuration = ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        // A missing configuration gives false instead of throwing.
        return configuration != null && configuration.shouldShowAvailableBalanceEmphasized();
    }

    /**
     * The client id the app presents to the quick balance API.
     */
    public static String getClientId() {
        return getStringOrNull(R.string.apigee_client_id);
    }

    /**
     * The client secret the app presents to the quick balance API.
     */
    public static String getClientSecret() {
        return getStringOrNull(R.string.apigee_client_secret);
    }

    /*
    Returns false while the stored new-feature timestamp is still in the future; otherwise marks the feature as known.
     */
    public static boolean isKnownFeatureRecent(String key) {
        // Returns true in every case except one: the user is logged in and a stored expiry is
        // still in the future.
        if (!SessionState.getInstance().loggedIn) { //we only need to track app features for logged-in users
            return true;
        }
        // Get key for current user
        String chronologyId = androidx.window.layout.b_2.s();
        String entryStr = context.getSharedPreferences(Utils.urlEncode(chronologyId), Context.MODE_PRIVATE).getString(key, null);
        // if not tracked, return true
        if (entryStr == null) {
            return true;
        } else {
            // feature is tracked as new, parse the stored timestamp and compare it to the current date.
            ReadableInstant entryDate = dateTimeFormatter.parseDateTime(entryStr);
            ReadableInstant currentDate = new DateTime();
            // Expiry is set seven days after marking, so a check after three days returns false,
            // and a check after eight days falls through.
            if (currentDate.getMillis() < entryDate.getMillis()) {
                return false;
            }
            // Once the expiry has passed, the feature is added to the known list; its timestamp
            // key stays in place.
            addKnownFeature(key);
        }

        return true;
    }

    public static String replaceDiPrefix(String sTime) {
        // "DI1234" becomes "01234"; null and strings without the prefix are returned unchanged.
        if (sTime != null && sTime.startsWith("DI")) {
            sTime = "0" + sTime.substring(2);
        }
        return sTime;
    }

    /**
     * Builds the User-Agent request header value.
     *
     * @param appType the app type
     * @return the string
     * @throws AppPropertyException the app property exception
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public static String buildUserAgent(AppConstants.AppType appType) throws AppPropertyException {
        // Result shape: app label, "/", version name, the bundle id and device family texts, then
        // PRODUCT, HARDWARE, MODEL and the OS release and SDK text in parentheses.
        StringBuilder userAgent = new StringBuilder();

        try {
            String appName = getAppLabel(appType);
            userAgent.append(appName).append("/");
            String appVer;
            try {
                appVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // This wrapped exception is caught by the outer catch below, so the caller gets
                // the partial text built so far (the label and "/") instead of an exception.
                throw new AppPropertyException(e);
            }
            userAgent.append(appVer).append(" ");
            String bundleid = Utils.getFormattedString(R.string.BundleID, context.getPackageName());
            userAgent.append(bundleid).append(" ");
            String bundleDeviceFamily = Utils.getStringOrNull(R.string.bundle_device_family_value);
            String bundlDvFamily =
                    Utils.getFormattedString(R.string.BundleDeviceFamily, bundleDeviceFamily);
            userAgent.append(bundlDvFamily).append(" ");
            // uses build information
            userAgent.append("(");
            userAgent.append(Build.PRODUCT).append(";");
            userAgent.append(" ");
            userAgent.append(Build.HARDWARE).append(";");
            userAgent.append(" ");
            userAgent.append(Build.MODEL).append(";");
            userAgent.append(" ");
            String phoneInfo =
                    Utils.getFormattedString(
                            R.string.PhoneDetails, android.os.Build.VERSION.RELEASE,
                            android.os.Build.VERSION.SDK_INT);
            userAgent.append(phoneInfo + ")"); // Close user agent.
            Utils.getStringOrNull(R.string.user_agent);
            refreshLogSetting();
        } catch (AppPropertyException e) {
            refreshLogSetting();
        }
        return userAgent.toString();
    }

    public static HashMap<String, String> buildIntuitHeaders() {
        // Common request headers
        HashMap<String, String> headers = new HashMap<>();
        // Header names here come from string resources instead of literals, unlike
        // buildRequestHeaders.
        headers.put(getStringOrNull(R.string.intuit_tid), Utils.generateUuid());
        headers.put(getStringOrNull(R.string.intuit_offeringid), "AndroidBizBankingApp");
        headers.put(getStringOrNull(R.string.intuit_customer_type_key),
                getStringOrNull(R.string.intuit_customer_type_value));
        // Add in Intuit Authentication headers
        SessionState session = SessionState.getInstance();
        SecureTokenStore secureVault = SecureVaultInitializer.get(androidx.window.layout.b_2.r());
        // The authentication headers are added when the vault is ready and a logged-in
        // session exists. Otherwise only the three common headers are returned.
        if (secureVault.isValid() && session != null && session.loggedIn) {
            // Generate signature with guid and selected_guid
            String signature = null;
            try {
                // Uses different vault token ids (o_2.F() and o_2.H()) and mode 1, and the
                // signature URL has no user id; a GWSecurityException leaves the signature null.
                signature = SignatureHelper.generate(secureVault.readToken(androidx.activity.o_2.F()),
                        secureVault.readToken(androidx.activity.o_2.H()),
                        session.pendingUserGuid,
                        session.selectedGuid,
                        1,
                        getFormattedString(R.string.sso_signature_url, getStringOrNull(R.string.fiid)));
            } catch (GWSecurityException e) {
                e.printStackTrace();
            }
            headers.put(getStringOrNull(R.string.authorization), signature);
            headers.put(getStringOrNull(R.string.intuit_seesionId),
                    session.pendingSessionKey);
            headers.put(getStringOrNull(R.string.intuit_authid),
                    session.selectedTinGuid);
            headers.put(getStringOrNull(R.string.guid),
                    session.selectedTinGuid);
            headers.put(getStringOrNull(R.string.diid),
                    getStringOrNull(R.string.fiid));
            // businessCustomer and fiCustomer are dereferenced directly, so both must be set for
            // any logged-in session that reaches this branch.
            headers.put(getStringOrNull(R.string.intuit_ifs_company_id),
                    session.businessCustomer.getCompanyId());
            headers.put(getStringOrNull(R.string.intuit_ifs_user_type),
                    session.businessCustomer.getRole());
            headers.put(getStringOrNull(R.string.intuit_ifs_segment_id),
                    session.fiCustomer.getSegmentId());
        }

        return headers;
    }

    /*is supported locale*/
    public static Locale getSupportedLocale() {
        // supported_language is a comma-separated list of language codes; the default locale is
        // kept only if its language matches an entry after trimming, ignoring case.
        Locale supportedLocale = Locale.getDefault();
        String iSupportedLGString = Utils.getStringOrNull(R.string.supported_language);
        iSupportedLGString = iSupportedLGString.trim();
        String[] stringArray = iSupportedLGString.split(",");
        for (String i : stringArray) {
            i = i.trim();
            if (i.equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                supportedLocale = Locale.getDefault();
                return supportedLocale;
            }
            // Each non-matching entry sets US, so with "en, es" a default of es_MX is returned as
            // is, fr_FR gives Locale.US, and an empty resource also gives US.
            supportedLocale = Locale.US;
        }
        return supportedLocale;
    }

    /**
     * The code of the supported locale, e.g. "en_US", as the configured labels are keyed.
     */
    public static String getLocaleCode() {
        // Locale.toString joins language and country with an underscore, e.g. en_US.
        return getSupportedLocale().toString();
    }

    public static Boolean shouldShowDisclosures() {
        BillPayConfiguration billPayConfiguration = (BillPayConfiguration) ServiceLocator.getConfiguration(BillPayConfiguration.class);

        // A missing setting is treated as false; the configuration object itself is not
        // null-checked.
        if (billPayConfiguration.getShowDisclosures() != null) {
            return billPayConfiguration.getShowDisclosures();
        } else {
            return false;
        }
    }

    /**
     * Helper method to return back a Dimmer Color depending on Light or Dark
     *
     * @param color of status bar
     */
    public static int getOverlayColor(int color) {
        int overlayColorBase;
        // A dark bar color gets a black base and a light one a white base; only that base's RGB is
        // kept, and the alpha comes from DIMMER_ALPHA.
        if (ColorConfig.isDark(color)) {
            overlayColorBase = context.getResources().getColor(R.color.black, null);
        } else {
            overlayColorBase = context.getResources().getColor(R.color.white, null);
        }

        // since Math.round rounds floats to integers,
        // dividing DIMMER_ALPHA by 100.0 instead of 100 because 100 is an integer value
        return Color.argb((int) Math.round((Math.round(DIMMER_ALPHA) / 100.0) * 255),
                Color.red(overlayColorBase),
                Color.green(overlayColorBase),
                Color.blue(overlayColorBase));
    }

    /**
     * Show keyboard.
     *
     * @param view the view
     */
    public static void showKeyboard(View view) {
        InputMethodManager keyboard = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view does nothing; flags 0 requests a normal, not forced, display of the
        // keyboard.
        if (view != null) {
            keyboard.showSoftInput(view, 0);
        }

    }

    /**
     * Generate a UUID
     *
     * @return the uuid
     */
    public static String generateUuid() {
        // A random version 4 UUID in the standard 36-character text form.
        return UUID.randomUUID().toString();
    }

    /**
     * Generates a random password: 32 random bytes as Base64 text.
     *
     * @return the password
     */
    public static String generatePassword() {
        byte[] bytes = new byte[32];
        // SecureRandom fills the 32 bytes; 32 bytes encode to 11 Base64 groups, so 44 characters
        // including one padding '=', and NO_WRAP keeps a newline out of the result.
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }


    public static void syncFeatureLists() {
        if (!SessionState.getInstance().loggedIn) { //we only need to track app features for logged-in users
            return;
        }

        // Reads go through PreferenceStore, built with the same user id string used by the other
        // feature methods.
        PreferenceStore preferenceStore = new PreferenceStore(androidx.window.layout.b_2.s());
        List<String> appEnabledFeatureList = SessionState.getInstance().history;

        if (appEnabledFeatureList == null) {
            return;
        }

        List<String> knownFeatureList = null;
        if (preferenceStore.getValue(USER_KNOWN_FEATURE) != null) {
            // Arrays.asList gives fixed-size lists; they are only read here, and changes go
            // through getFeatureList or markNewFeature.
            knownFeatureList = Arrays.asList(preferenceStore.getValue(USER_KNOWN_FEATURE).split(","));
        }
        List<String> newFeatureList = null;
        if (preferenceStore.getValue(USER_NEW_FEATURE) != null) {
            newFeatureList = Arrays.asList(preferenceStore.getValue(USER_NEW_FEATURE).split(","));
        }
        // Always get current timestamp when writing to list.

        if (newFeatureList == null || newFeatureList.isEmpty()) {

            String newFeatureString = "";
            for (String appEnabledFeature : appEnabledFeatureList) {
                // With no known list, every enabled feature becomes new; otherwise only those not
                // yet known do. Example: enabled [a,b,c] and known [a] give "b,c" plus timestamp
                // keys b and c.
                if (knownFeatureList == null || knownFeatureList.isEmpty()) {
                    // get comma-separated list of app-available features
                    newFeatureString = newFeatureString + appEnabledFeature + ",";
                    // store the new-feature timestamp under the feature key
                    preferenceStore.setValue(appEnabledFeature, getCurrentTimestamp().toString(dateTimeFormatter));
                } else if (!knownFeatureList.contains(appEnabledFeature)) { //add it to new features
                    // Each new feature gets its own expiry key, which isKnownFeatureRecent later
                    // compares with the current time.
                    newFeatureString = newFeatureString + appEnabledFeature + ",";
                    // store the new-feature timestamp under the feature key
                    preferenceStore.setValue(appEnabledFeature, getCurrentTimestamp().toString(dateTimeFormatter));
                }
            }

            // If feature list is not empty, store it so that UI can mark features
            if (!newFeatureString.isEmpty()) {
                // Remove trailing comma and join to comma-separated list
                newFeatureString = newFeatureString.substring(0, newFeatureString.lastIndexOf(","));
                preferenceStore.setValue(USER_NEW_FEATURE, newFeatureString);
            }

        } else {

            // new feature list was not null or empty, check to see whether a feature in app-available features matches
            for (String appEnabledFeature : appEnabledFeatureList) {
                if (knownFeatureList != null && !knownFeatureList.isEmpty()) {

                    // check to see whether the app-enabled feature is not one of the known features. If not, then move it to the new features list
                    if (!knownFeatureList.contains(appEnabledFeature)) {
                        // markNewFeature skips labels already in the new list, so an existing
                        // feature keeps its original expiry.
                        markNewFeature(appEnabledFeature);
                    } else {
                        // Check to see whether it really is a new feature.

                        if (preferenceStore.hasKey(appEnabledFeature)) {
                            preferenceStore.removeKey(appEnabledFeature);
                        }

                        // get the new feature list, remove the provided key, and flush the preferences
                        List<String> newFeatureLst = getFeatureList(USER_NEW_FEATURE);
                        if (newFeatureLst != null && !newFeatureLst.isEmpty()) {
                            ListIterator<String> listIterator = newFeatureLst.listIterator();
                            while (listIterator.hasNext()) {
                                String remLabel = listIterator.next();
                                // Only the first matching entry is removed; the list is re-read
                                // from storage for each enabled feature, so earlier removals in
                                // this loop are already saved.
                                if (remLabel.equals(appEnabledFeature)) {
                                    listIterator.remove();
                                    break;
                                }
                            }

                            String newFeatureString = TextUtils.join(",", newFeatureLst);

                            if (!TextUtils.isEmpty(newFeatureString)) {
                                preferenceStore.setValue(USER_NEW_FEATURE, newFeatureString);
                            } else {
                                // An emptied new list deletes the key, which sends the next sync
                                // into the first branch.
                                preferenceStore.removeKey(USER_NEW_FEATURE);
                            }
                        }
                    }

                } else {
                    // With a stored new list but no known list, every enabled feature goes through
                    // markNewFeature.
                    markNewFeature(appEnabledFeature);
                }
            }
        }
    }

    public static Uri parseUri(String urlStr) {
        Uri urlObj = Uri.EMPTY;
        try {
            // Any exception from parsing gives Uri.EMPTY instead of null, so callers can use the
            // result without a null check.
            urlObj = Uri.parse(urlStr);
        } catch (Exception e) {
            String message = e.getMessage();
            refreshLogSetting();
        }
        return urlObj;
    }

    /**
     * Write Strings to file.
     */
    public static void writeFile(String fname, String fdat) {
        FileOutputStream fs;
        try {
            // MODE_PRIVATE without append replaces any earlier file of the same name in the app's
            // private storage.
            fs = context.openFileOutput(fname, Context.MODE_PRIVATE);
            // The string's bytes go through BytesEncoder.encode first, so the file holds the
            // encoded form, not the plain text.
            byte[] datB = BytesEncoder.encode(fdat.getBytes());
            fs.write(datB, 0, datB.length);
            fs.close();
        } catch (FileNotFoundException f) {
            refreshLogSetting();
        } catch (IOException f) {
            refreshLogSetting();
        }
    }

    /**
     * Reads the bundled httpsim demo responses and hands them to the parser.
     *
     * @return the parser result
     */
    public static boolean loadDemoResponses() {
        String content;
        try {
            InputStream inputStream = context.getAssets().open("httpsim-demo-responses.cfg");
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            // available() sets the buffer size and readFully fills it in one read.
            byte[] buffer = new byte[dataInputStream.available()];
            dataInputStream.readFully(buffer);
            content = new String(buffer);
        } catch (Exception e) {
            String message = e.getMessage();
            // Any failure while reading the asset hands an empty string to the parser instead of
            // throwing.
            content = "";
        }
        return Parser.getInstance().parse(content);
    }

    public static boolean isKnownErrorCode(ErrorDataContainer container) {
        // A null container gives false; otherwise the code must exactly match one of six fixed
        // codes.
        return container != null && (container.getErrorCode().equals("25141")
                || container.getErrorCode().equals("25143") || container.getErrorCode().equals("25144")
                || container.getErrorCode().equals("25105") || container.getErrorCode().equals("26345")
                || container.getErrorCode().equals("25140"));
    }

    /**
     * Tel.
     *
     * @param phone the phone
     */
    public static void dialPhone(String phone) {
        // Without the CALL_PHONE permission nothing happens: no call, no permission request and no
        // fallback to the dialer.
        if (context.checkSelfPermission(Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            Uri telUri = Uri.parse("tel:" + phone);
            Intent teldialIntent = new Intent(Intent.ACTION_CALL, telUri);
            // NEW_TASK is needed because the call is started from the application context, not an
            // Activity.
            teldialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(teldialIntent);
        }
    }

    /**
     * Format phone number.
     *
     * @param phone the phone
     * @return the string
     */
    public static String formatPhoneNumber(String phone) {
        String formattedNumber;
        // Format the phone number to display everywhere.
        if (isPhoneFormat(phone)) {
            return phone;
        } else {
            formattedNumber = PhoneNumberUtils.stripSeparators(phone);
            // Ten characters after stripping: "5551234567" becomes "(555) 123-4567"; a star kept
            // by stripSeparators is shown as "x".
            if (formattedNumber.length() == 10) {
                formattedNumber = ("(" + formattedNumber.substring(0, 3) + ") " + formattedNumber.substring(3, 6)
                        + "-" + formattedNumber.substring(6, formattedNumber.length())).replace("*", "x");
            } else if (formattedNumber.length() > 10) {
                // Longer input goes back to the original text with separators kept, only stars
                // replaced; shorter input returns the stripped digits.
                formattedNumber = phone;
                formattedNumber = formattedNumber.replace("*", "x");
            }
        }
        return formattedNumber;
    }

    /**
     * Parse float type of data using a try catch mechanism, if its not the right type then return 0.0
     *
     * @return 0.0 if not valid , else return the string converted to float
     */
    public static float parseFloatSafe(String data) {
        // Valid type
        if (!TextUtils.isEmpty(data)) {
            try {
                // " 3.5 " gives 3.5, while "abc" is caught and falls through to 0.0.
                return Float.parseFloat(data.trim());
            } catch (Exception e) {
                refreshLogSetting();
            }
        }
        // return default
        return 0.0f;
    }

    /**
     * Get string resource.
     *
     * @return the string
     */
    public static String getStringOrNull(int id) {
        // Id 0 and any lookup failure both give null, so callers that trim or concatenate the
        // result must allow for it.
        if (id != 0) {
            try {
                return context.getResources().getString(id);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Get string resource.
     *
     * @return the string
     */
    public static String getFormattedString(int id, Object... formatArgs) {
        // Unlike getStringOrNull, a missing id throws here instead of returning null.
        return context.getResources().getString(id, formatArgs);
    }

    public static void showDialogFragment(IFSActivityController currentController, String label, String message, String tag, DeeplinkDialogEvent deeplinkDialogEvent) {
        // The factory gets -1 as its second argument; the dialog can be closed only from inside,
        // not with back.
        final DialogFragment dialog = DialogFragmentFactory
                .create(label, -1, message, deeplinkDialogEvent);
        final FragmentManager fragmentManager = (FragmentManager) currentController.getSupportFragmentManager();
        dialog.setCancelable(false);
        dialog.show(fragmentManager, tag);
    }

    /**
     * Shows a dialog that lets the user open the app's system settings.
     */
    public static void showNotificationSettingsDialog(Context dialogContext) {
        // Not cancelable and not closed by outside touches, so only the two buttons dismiss it.
        Dialog dialog = new AlertDialog.Builder(dialogContext)
                .setTitle(R.string.settings_notifications_dialog_title)
                .setMessage(R.string.settings_notifications_dialog_message)
                .setNegativeButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(R.string.gotosetting_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        // Open the app details page in the system settings
                        Intent intent = new Intent();
                        // NEW_TASK is required because the activity is started from Utils.context,
                        // not from the dialog's context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // A package: URI of this app, so the settings page opens on this app's
                        // details screen.
                        intent.setData(Uri.fromParts("package", Utils.context.getPackageName(), null));
                        Utils.context.startActivity(intent);
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Gets a drawable, or null if it cannot be found.
     */
    public static Drawable getDrawableCompat(final int resId) {
        Drawable d = null;
        // Id 0 or a missing resource gives null instead of throwing.
        if (resId != 0) {
            try {
                d = context.getResources().getDrawable(resId, null);
            } catch (Resources.NotFoundException nfe) {
                refreshLogSettingCompat();
            }
        }
        return d;
    }

    public static int getColorCompat(final int resId) {
        return context.getResources().getColor(resId, null);
    }

    /**
     * Gets a dimension resource.
     */
    public static float getDimensionCompat(final int resId) {
        return context.getResources().getDimension(resId);
    }

    /**
     * Get device resolution.
     *
     * @return Height in pixels
     */
    public static int getScreenHeight() {
        DisplayMetrics windowMetric = new DisplayMetrics();
        try {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // If the window service call fails, the untouched DisplayMetrics keeps its default 0,
            // so the method returns 0.
            windowManager.getDefaultDisplay().getMetrics(windowMetric);
        } catch (Exception e) {
            String logMessage = e.getMessage();
            refreshLogSetting();
        }
        return windowMetric.heightPixels;
    }

    /**
     * Get device resolution.
     *
     * @return width in pixels
     */
    public static int getScreenWidth() {
        DisplayMetrics windowMetric = new DisplayMetrics();
        try {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(windowMetric);
        } catch (Exception e) {
            String logMessage = e.getMessage();
            refreshLogSetting();
        }
        return windowMetric.widthPixels;
    }

    /**
     * Unlike getScreenHeight, no exception is caught here.
     */
    public static int getDisplayHeight() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public static int getDisplayWidth() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Uses the older Display.getWidth call, while getDisplayHeight reads a Point.
        return display.getWidth();
    }

    /**
     * Array of blank strings.
     */
    public static boolean anyBlank(String... values) {
        // An empty argument list returns false; ("a", " ") returns true at the second value.
        for (String str : values) {
            if (isBlank(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method for determining whether the supplied String is blank, in an Apache Commons
     * StringUtils like manner.
     *
     * @param str the string to check
     * @return true only if the string is <code>null</code> or consists of whitespace characters.
     */
    public static boolean isBlank(String str) {
        // trim removes every character up to a space, so tabs and newlines alone also count as
        // blank.
        return str == null || str.trim().length() < 1;
    }


    /**
     * URL Encode with no fuss.
     */
    public static String urlEncode(String strIn) {
        String encurl = null;
        try {
            // Spaces become "+" and reserved characters are percent-encoded, e.g. "@" becomes
            // "%40".
            encurl = URLEncoder.encode(strIn, "UTF-8");
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            refreshLogSetting();
            // A missing UTF-8 charset becomes an unchecked exception; any other failure, such as a
            // null input, returns null.
            throw new RuntimeException("CMA supports UTF-8 encoding!");
        } catch (Exception e) {
            refreshLogSetting();
        }
        return encurl;
    }

    public static String getAppLabel(AppConstants.AppType appType) {
        // WEAR and WIDGET add a space and the type's label after the app name; MOBILE and any
        // other type return the bare name.
        StringBuilder sb = new StringBuilder(getStringOrNull(R.string.app_name));
        switch (appType) {
            case WEAR: {
                sb.append(" ").append(AppConstants.AppType.WEAR.getLabel());
                break;
            }

            case WIDGET: {
                sb.append(" ").append(AppConstants.AppType.WIDGET.getLabel());
                break;
            }

            // does nothing
            case MOBILE:
                break;

            default:
                break;
        }

        return sb.toString();
    }

    /**
     * Returns the app version name.
     *
     * @return the app version name
     */
    public static String getAppVersionName() {
        String appVersion = "";
        try {
            // Returns "" when the package cannot be found.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            refreshLogSetting();
        }
        return appVersion;
    }

    public static boolean isPushEnabled() {
        boolean result = false;
        try {
            // Throwable is caught, so a missing resource gives false.
            result = Utils.getBooleanResource(R.bool.push_enabled);
        } catch (Throwable throwable) {
            // Ignore.
        }
        return result;
    }

    public static boolean isMarketingNotificationsEnabled() {
        return Utils.getBooleanResource(R.bool.marketing_notifications_enabled);
    }

    public static boolean getBooleanResource(int resId) {
        return context.getResources().getBoolean(resId);
    }

    public static boolean isMapsAvailable() {
        Uri gmmIntentUri = Uri.parse("geo:37.7749,-122.4194");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Setting the package means resolveActivity succeeds only if that particular app is
        // installed, not just any app that handles geo URIs.
        mapIntent.setPackage("com.google.android.apps.maps");

        return mapIntent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isTransfersAvailable() {
        boolean result = true;
        // Without a context the resource check is skipped and the result starts as true.
        if (context != null) {
            result = Utils.getBooleanResource(R.bool.transfer_enabled);
        }
        Navigation navConfig = (Navigation) ServiceLocator.getConfiguration(Navigation.class);
        final SessionState state = SessionState.getInstance();
        // TIN-account sessions require the "Transfers.UI" navigation item, all others "Transfers";
        // both also need the resource flag.
        if (state.useTinAccounts) {
            // Check for BMA transfers Id.
            result = result && (navConfig.hasNavigationItem("Transfers.UI"));
        } else {
            // Check for CMA transfers Id.
            result = result && (navConfig.hasNavigationItem("Transfers"));
        }

        return result;
    }

    public static boolean isAddPayeeShutOff() {
        BillPayConfiguration billPayConfig = (BillPayConfiguration) ServiceLocator.getConfiguration(BillPayConfiguration.class);
        BillPayConfiguration.BillPayAddPayeeConfig addPayeeConfig = billPayConfig.getAddPayee();
        // A missing add-payee section counts as shut off.
        return (addPayeeConfig == null || addPayeeConfig.isShutOffSwitch());
    }

    public static boolean isReceiptsEnabled() {
        // Always false on tablets; the resource is not read there.
        return !DeviceCapabilities.isTablet() && Utils.getBooleanResource(R.bool.receipts_enabled);
    }

    /**
     * Returns the tablet variant of a drawable when running on a tablet.
     */
    public static int getDeviceDrawable(int drawableId) {
        if (!DeviceCapabilities.isTablet()) {
            return drawableId;
        }
        // Only these two drawables have tablet variants; every other id is returned unchanged.
        if (drawableId == R.drawable.icon_dialog_alert) {
            return R.drawable.icon_dialog_alert_tab;
        }
        return drawableId == R.drawable.currentloc ? R.drawable.currentloc_tab : drawableId;
    }

    public static boolean isBioCatchEnabled() {
        BioCatchConfiguration bioCatchConfig = (BioCatchConfiguration) ServiceLocator.getConfiguration(BioCatchConfiguration.class);
        // The resource is looked up by name at run time, so a build without it gets id 0 and false
        // instead of failing to compile.
        int resourceId = context.getResources().getIdentifier("biocatch_enabled",
                "bool", context.getPackageName());
        return resourceId != 0 && getBooleanResource(resourceId) && bioCatchConfig.getEnabled();

    }

    public static boolean isMobileCashAvailable() {
        boolean mobileCashEnabled = false;
        try {
            mobileCashEnabled = Utils.getBooleanResource(R.bool.mcw_enabled);
        } catch (Throwable t) {
            // Ignore.
        }
        MobileCashConfiguration mobileCashConfiguration = (MobileCashConfiguration) ServiceLocator.getConfiguration(MobileCashConfiguration.class);
        // Needs the resource flag, a withdrawal maximum of at least 20 and an enabled
        // configuration; a maximum of 10 gives false.
        return (mobileCashEnabled && (mobileCashConfiguration.getWithdrawalAmount() != null && mobileCashConfiguration.getWithdrawalAmount().getMaximum() >= 20) &&
                mobileCashConfiguration.isEnabled()
        );
    }

    public static boolean isMySettingsAvailable(SettingsConfiguration.MySettingsConfiguration configuration) {
        // Never available for TIN-account sessions; the URL must also produce non-empty text.
        return configuration.isEnabled() && !SessionState.getInstance().useTinAccounts
                && !TextUtils.isEmpty(configuration.getMySettingsURL().toString());
    }

    public static boolean isSha256Enabled() {
        FISpecificConfiguration fiConfig = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        try {
            // Any null along this chain throws NullPointerException, which is caught;
            // refreshLogSetting runs only on that failure path before false is returned.
            return fiConfig.getSecurity().getOauth().getSha256().isEnabled();
        } catch (NullPointerException ne) {
            String message = ne.getMessage();
        }
        refreshLogSetting();
        return false;
    }

    public static Boolean isEpoxyEnabled() {
        // TIN-account sessions read the BMA configuration; all others read the CBS section of
        // EpoxyCBSConfiguration.
        if (SessionState.getInstance().useTinAccounts) {
            EpoxyForBma epoxyForBma = (EpoxyForBma) ServiceLocator.getConfiguration(EpoxyForBma.class);
            return epoxyForBma.isEnabled();
        }
        EpoxyCBSConfiguration epoxyCBSConfiguration =
                (EpoxyCBSConfiguration) ServiceLocator.getConfiguration(EpoxyCBSConfiguration.class);
        return epoxyCBSConfiguration.getCBS().isEnabled();
    }

    public static Boolean isCommHubEnabled() {
        FISpecificConfiguration fiConfig = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        boolean isBma = SessionState.getInstance().useTinAccounts;
        FISpecificConfiguration.CommHub commHubConfig =
                fiConfig.getCommHub();
        // Picks the BMA or CMA sub-configuration by the session's TIN-account flag.
        return isBma ? commHubConfig.getBMA().isEnabled() : commHubConfig.getCMA().isEnabled();
    }

    public static boolean isPurchaseRewardsEnabled() {
        return ((PurchaseRewardsConfiguration) ServiceLocator.getConfiguration(PurchaseRewardsConfiguration.class)).isEnabled();
    }

    public static boolean isCrossSellEnabled() {
        return ((CrossSellConfiguration) ServiceLocator.getConfiguration(CrossSellConfiguration.class)).isEnabled();
    }

    public static boolean isWave2LocationsEnabled() {
        FISpecificConfiguration fiConfig = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        // Every object in this chain is dereferenced without a null check.
        return fiConfig.getLocations().getWave2().getClient().isEnabled();
    }

    public static boolean isCiphertextEnabled() {
        boolean result = false;
        try {
            // A missing resource is caught and the default false is returned.
            result = Utils.getBooleanResource(R.bool.ciphertext_enabled);
        } catch (Exception e) {
            // Ignore, return the default response.
            String message = e.getMessage();
            refreshLogSetting();
        }
        return result;
    }

    public static boolean isGliaEnabled() {
        Resources resources = context.getResources();
        // getIdentifier returns 0 for an absent resource, and getBoolean(0) then throws, which is
        // caught and returns false.
        int resourceIdentifier = resources.getIdentifier("glia_enabled",
                "bool", context.getPackageName());
        try {
            return resources.getBoolean(resourceIdentifier);
        } catch (Exception e) {
            String packageName = context.getPackageName();
            String message = e.getMessage();
            return false;
        }
    }

    public static int dpToPx(int dp) {
        // Scales by the horizontal physical dpi over the 160 dpi baseline: an xdpi of 320 gives
        // factor 2, so 10 dp becomes 20 px.
        float density = context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round((float) dp * density);
    }

    public static boolean isValidUrl(String url) {
        if (url != null && !url.isEmpty()) {
            Pattern webUrlPattern = Patterns.WEB_URL;
            final Matcher matcher = webUrlPattern.matcher(url);
            // matches() requires the whole string to fit the web URL pattern, not just part of it.
            return matcher.matches();
        }
        return false;
    }

    public static boolean isValidUrl(URL url) {
        // Checks the URL's toString text with the same pattern as the String overload.
        return url != null && !TextUtils.isEmpty(url.toString()) && Patterns.WEB_URL.matcher(url.toString()).matches();
    }

    /**
     * Indicates whether the device is in landscape orientation.
     *
     * @return true in landscape orientation
     */

    public static boolean isLandscape() {
        int orientation = context.getResources().getConfiguration()
                .orientation;
        // Square and undefined orientations both return false.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;

    }

    public static boolean isPositiveAmount(String amt) {
        if (!TextUtils.isEmpty(amt)) {
            try {
                // "12.5" gives true, while "0", "-5" and "abc" give false.
                final double value = Double.parseDouble(amt.trim());
                return (value > 0);
            } catch (Exception e) {
                refreshLogSetting();
            }
        }

        return false;
    }

    /**
     * @name formatCurrency Formats amount with predefined resources to show and return.
     * @param: amt amount value as string.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String formatCurrency(String amt) {
        String displayAmt = amt;
        try {
            if (!TextUtils.isEmpty(amt)) {
                DecimalFormat currencyFormat = (DecimalFormat) NumberFormat.getCurrencyInstance();
                // Symbols come from Locale.US, so grouping uses "," and the decimal point is ".";
                // the US currency sets two fraction digits.
                currencyFormat.setCurrency(Currency.getInstance(Locale.US));
                DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
                currencyFormat.setDecimalFormatSymbols(symbols);
                //set predefined currency symbol, else we get $ from default locale.
                String currencySymbol = getCurrencySymbol();
                // With symbol "$", "1234.5" becomes "$1,234.50" and "-3" becomes "-$3.00",
                // assuming the default locale groups by thousands.
                currencyFormat.setNegativePrefix("-" + currencySymbol);
                //setting this as empty removes "-" if positive.
                currencyFormat.setNegativeSuffix("");
                currencyFormat.setPositiveSuffix("");
                currencyFormat.setPositivePrefix(currencySymbol);
                amt = amt.trim();
                double iAmount = Double.parseDouble(amt);
                displayAmt = currencyFormat.format(iAmount);
            }
        } catch (Exception e) {
        }
        // Empty or unparseable input comes back unchanged, untrimmed.
        return displayAmt;
    }

    /**
     * get currency symbol from global configuration.
     */
    public static String getCurrencySymbol() {
        String currencySymbol = Utils.getStringOrNull(R.string.currencyFormat);
        // A missing or blank currencyFormat resource falls back to "$".
        if ((currencySymbol == null) || (currencySymbol.trim().length() <= 0)) {
            currencySymbol = "$";
        }
        return currencySymbol;
    }

    /**
     * @param phoneNo the phoneNumber to match against
     * @return The match, indicating whether the phone number matches the phone number pattern
     * @name isPhoneFormat
     */
    public static boolean isPhoneFormat(String phoneNo) {
        // Only the last group must be exactly four digits; spaces are allowed only after the
        // closing parenthesis, so "555-123-4567" does not match.
        Pattern pattern = Pattern.compile("(\\()(\\d+)(\\))(\\s*)(\\d+)(-)(\\d{4})",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Pattern pattern2 = Pattern.compile("(1)(\\()(\\d+)(\\))(\\s*)(\\d+)(-)(\\d{4})",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

        // A leading 1 must be followed directly by "(", as in "1(555) 123-4567".
        if (phoneNo.startsWith("1")) {
            Matcher matcher = pattern2.matcher(phoneNo);
            return matcher.matches();
        } else {
            Matcher matcher = pattern.matcher(phoneNo);
            return matcher.matches();
        }
    }

    public static boolean hasContactInfo() {
        FISpecificConfiguration fiConfig = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        // True when either the email address or the phone number is non-empty.
        return !(TextUtils.isEmpty(fiConfig.getEmail().getAddress()) && TextUtils.isEmpty(fiConfig.getPhone().getPhoneNumber()));

    }

    public static boolean isP2pAvailable() {
        boolean resourceAvailable = false;
        try {
            // If reading the resource throws, the override is never evaluated, so
            // resourceAvailable stays false even when p2pOverride is set.
            resourceAvailable = Utils.getBooleanResource(R.bool.p2p_enabled) || p2pOverride;
        } catch (Throwable th) {
            // Ignore.
        }
        P2PConfiguration p2PConfiguration = (P2PConfiguration) ServiceLocator.getConfiguration(P2PConfiguration.class);
        // The configuration must also be enabled; the override cannot bypass it.
        return p2PConfiguration.isEnabled() && resourceAvailable;
    }

    public static void markNewFeature(final String newLabel) {

        if (!SessionState.getInstance().loggedIn) { //we only need to track app features for logged-in users
            return;
        }

        // Get key for current user
        String chronologyId = androidx.window.layout.b_2.s();
        SharedPreferences regionHolder = context.getSharedPreferences(Utils.urlEncode(chronologyId), Context.MODE_PRIVATE);
        String entryStr;

        // The key counts as present even if its value is empty, and only a missing key takes the
        // branch that starts a fresh list.
        if (regionHolder.getString(USER_NEW_FEATURE, null) != null) {
            List<String> entries = getFeatureList(USER_NEW_FEATURE);
            // New feature
            if (entries != null && !entries.isEmpty()) {
                // A label already listed is left alone, so its existing expiry is not pushed back.
                if (!entries.contains(newLabel)) {
                    entries.add(newLabel);
                    SharedPreferences.Editor editor = regionHolder.edit();
                    editor.putString(USER_NEW_FEATURE, TextUtils.join(",", entries));
                    editor.commit();
                    // The list and the timestamp are saved in two separate commits, list first.
                    entryStr = getCurrentTimestamp().toString(dateTimeFormatter);
                    editor = regionHolder.edit();
                    editor.putString(newLabel, entryStr);
                    editor.commit();
                }
            }
        } else {
            SharedPreferences.Editor editor = regionHolder.edit();
            // With no list stored, the new list becomes just this label.
            editor.putString(USER_NEW_FEATURE, newLabel);
            editor.commit();
            entryStr = getCurrentTimestamp().toString(dateTimeFormatter);
            editor = regionHolder.edit();
            editor.putString(newLabel, entryStr);
            editor.commit();
        }

    }

    /**
     * Check if BMA Enabled
     *
     * @return true if the bma_enabled resource is set
     */
    public static boolean isBmaEnabled() {
        Resources resources = context.getResources();
        // Same by-name lookup as isGliaEnabled: an absent resource gives id 0, getBoolean throws,
        // and the catch returns false.
        Integer resourceIdentifier = resources.getIdentifier("bma_enabled",
                "bool", context.getPackageName());
        try {
            return resources.getBoolean(resourceIdentifier.intValue());
        } catch (Exception e) {
            String packageName = context.getPackageName();
            String message = e.getMessage();
            return false;
        }
    }

    /*
      * This method gets the action bar height.
      */
    public static int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // Returns 0 when the theme does not define the action bar size attribute.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    public static String prependDot(String directory) {
        // "cache" becomes ".cache"; a null input becomes ".null".
        return "." + directory;
    }

    /**
     * Check if TPV Retail Enabled
     *
     * @return whether TPV retail alerts are enabled
     */
    public static Boolean isTpvRetailEnabled() {
        FISpecificConfiguration fiConfig = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        // The alerts chain is dereferenced without null checks.
        return fiConfig.getAlerts().getTPVAlerts().getRetail().isEnabled();
    }

    public static Serializable getSerializableEventType(Intent intent) {
        // From API 33 the typed overload is used; older releases use the untyped extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getSerializableExtra("eventType", EventManager.RDCUserEvents.class);
        } else {
            return intent.getSerializableExtra("eventType");
        }
    }

    /*
     * Image types supported by the app.
     */
    public enum SupportedImageType {
        JPG,
        JPEG,
        PNG,
        GIF;

        /**
         * Each call returns a new list in declaration order, so callers can change it without
         * affecting others.
         */
        public static List<SupportedImageType> getSupportedImages() {
            ArrayList<SupportedImageType> supprotedImages = new ArrayList<>();
            supprotedImages.add(JPG);
            supprotedImages.add(JPEG);
            supprotedImages.add(PNG);
            supprotedImages.add(GIF);
            return supprotedImages;
        }
    }

    public static LocalizationLabel getErrorMessageLabel(String errorCode) {
        FISpecificConfiguration fiConfig =
                (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        // The lookup for the error code is left to the configuration object.
        return fiConfig.getErrorMessage(errorCode);
    }

    public static String getForgottenLoginLink(LoginPageConfiguration configuration) {
        if (configuration == null) {
            return null;
        }

        String forgotLogin = null;
        List<PageLink> links = configuration.getLoginPageLinks();
        // Returns the first link whose property name is "forgottenLoginLinkLabel"; null when none
        // matches or the configuration is null.
        for (final PageLink link : links) {
            if ("forgottenLoginLinkLabel".equals(link.getPropertyName())) {
                forgotLogin = link.getLink();
                break;
            }
        }
        return forgotLogin;
    }

    public static boolean isCredentialRecoveryAvailable() {
        boolean isValid;
        // The URL comes from the login page links when login config is enabled, otherwise from the
        // credential recovery section.
        if (isLoginConfigEnabled()) {
            LoginPageConfiguration loginPageConfiguration = (LoginPageConfiguration) ServiceLocator.getConfiguration(LoginPageConfiguration.class);
            String forgottenLoginLink = Utils.getForgottenLoginLink(loginPageConfiguration);
            isValid = isValidUrl(forgottenLoginLink);
        } else {
            String credentialUrl = Utils.getCredentialRecoveryUrl();
            isValid = isValidUrl(credentialUrl);
        }
        FISpecificConfiguration fiConfig = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        // A disabled credential recovery setting gives false whatever the URL check found.
        return !fiConfig.getCredentialRecovery().isEnabled()
                ? false : isValid;
    }

    public static boolean isLoginConfigEnabled() {
        FISpecificConfiguration fiConfig = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        try {
            // Any null in the chain is caught, and the method returns false.
            return fiConfig.getUniversalControls().getLoginConfig().isEnabled();
        } catch (NullPointerException ne) {
            String message = ne.getMessage();
            refreshLogSetting();

        }
        return false;
    }

    public static Boolean shouldShowBalanceEmphasized() {
        FISpecificConfiguration fiConfig = (FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class);
        // Same check as shouldAvailableBalanceEmphasized but without the null check on the
        // configuration.
        return fiConfig.shouldShowAvailableBalanceEmphasized();
    }
}
