/*
 * Runs the launch screen. On a fresh start it wipes WebView cookies and storage, the session
 * password and the eyeprint vault, checks for root when enabled, records whether this run is a new
 * install or an upgrade, and sets up analytics. It then starts UnSecuredConfigService and waits at
 * least 3000 ms before moving on. Both the delay handler and onServiceMessage lead into
 * proceedAfterDelay, which either repeats initialization on a first launch with login config
 * enabled or opens LoginActivity. The navigated flag stops all later calls once LoginActivity has
 * been started.
 */
package com.banking.bankinglibrary.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.Toast;

import com.adobe.adms.measurement.ADMS_MeasurementBase;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.services.UnSecuredConfigService;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.AppLaunchState;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.AppPropertyException;
import com.intuit.security.SecureVaultException;
import com.intuit.security.SecureVaultStatus;
import com.obvora.internal.features.debug.PulsateDebugLogger;

import java.io.File;

import app.device.ConfigStore;
import app.device.DeviceCapabilities;
import app.device.PreferenceStore;
import app.device.RemindLaterSettings;
import app.device.RootDetector;
import app.device.ServiceLocator;
import app.device.SharedPrefs;
import inflation.LayoutFactory;
import listeners.ServiceLifecycleListener;
import tls.session.MeasurementManager;
import app.registry.SessionState;
import vault.SecureVaultInitializer;
import tracking.AnalyticsTracker;
import vault.SecureVaultManager;

public class SplashActivity extends IFSActivityController implements ServiceLifecycleListener, NetworkEventListener {
    /**
     * The what code for every timer message; dispatchKeyEvent removes queued messages by this same
     * code, so the two must match.
     */
    public static final int WHAT_NAVIGATE = 0;
    /**
     * Process-wide session singleton on which this activity registers itself as the config
     * listener and later replaces itself with null.
     */
    public final SessionState sharedState = SessionState.getInstance();
    /**
     * Wall-clock time set at the end of onCreate; proceedAfterDelay measures the 3000 ms minimum
     * from it.
     */
    public long launchTimeMillis;
    /**
     * Every delayed message runs proceedAfterDelay with a null message; a config message held
     * back before the 3000 ms minimum is used in its place.
     */
    public final Handler delayHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            proceedAfterDelay(null);
        }
    };
    /**
     * Set only by navigateToLogin after LoginActivity is started; once true, proceedAfterDelay
     * ignores every later call.
     */
    public boolean navigated;
    /**
     * Copy of the latest config message that arrived before the minimum wait ended, kept so a
     * later null call from the timer can still pass it to navigateToLogin.
     */
    private Message pendingMessage;

    @Override
    public final int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    public final boolean dispatchKeyEvent(final KeyEvent keyEvent) {
        // Back or home removes queued WHAT_NAVIGATE messages before finishing, so the timer cannot
        // call proceedAfterDelay and start login after the user has left; returning true keeps the
        // key from the base dispatch.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK || keyEvent.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            delayHandler.removeMessages(WHAT_NAVIGATE);
            finish();
            return true;
        } else {
            return super.dispatchKeyEvent(keyEvent);
        }
    }

    /**
     * Synchronized because it runs both from the handler and from service callbacks. Before the
     * 3000 ms minimum it keeps any message and re-arms the timer, for another full 3000 ms rather
     * than the time remaining.
     */
    public final synchronized void proceedAfterDelay(Message message) {
        if (!navigated) {
            // A timer call carries no message, so it falls back to the copy saved by an earlier
            // early call, which may itself be null.
            if (message == null) {
                message = pendingMessage;
            }
            // Example: with launch at t=0, a config reply at t=1000 fails this test, so the reply
            // is saved and the timer fires near t=4000; that null call passes the test and hands
            // the saved reply on.
            if ((launchTimeMillis + 3000) <= System.currentTimeMillis()) {
                // The flag counts as true when never written, and the current
                // Utils.isLoginConfigEnabled value is stored under epoxyLoginConfigEnabled on
                // every pass past the minimum.
                boolean isFirstTimeLaunch = SharedPrefs.getBoolean("KEY_IS_FIRST_TIME_LAUNCH", true);
                SharedPrefs.putBoolean("epoxyLoginConfigEnabled", Utils.isLoginConfigEnabled());
                // Only a first launch with login config enabled clears the flag and runs
                // initialization again instead of navigating; navigated stays false, so the next
                // timer or service call reaches navigateToLogin.
                if (Utils.isLoginConfigEnabled() && isFirstTimeLaunch) {
                    SharedPrefs.putBoolean("KEY_IS_FIRST_TIME_LAUNCH", false);
                    startInitialization();
                } else {
                    navigateToLogin(message);
                }
            } else {
                // The identity check skips the timer's own fallback case, where message already is
                // pendingMessage, so the saved copy is not copied onto itself; Message.obtain
                // makes a separate copy of the caller's message.
                if (message != null && message != pendingMessage) {
                    pendingMessage = Message.obtain(message);
                }
                // Re-arms a full 3000 ms wait on each early call, so several timer messages can be
                // queued at once; any that run after navigateToLogin return at the navigated
                // check.
                delayHandler.sendEmptyMessageDelayed(WHAT_NAVIGATE, 3000);
            }
        }
    }

    public final void startInitialization() {
        // The activity is registered under CONFIG_LISTENER_ID before UnSecuredConfigService is
        // started.
        sharedState.addListener(AppConstants.CONFIG_LISTENER_ID, this);
        Intent intent = new Intent(this, UnSecuredConfigService.class);
        startService(intent);
        final PreferenceStore prefs = ConfigStore.regDDPrefs;
        // When a nonzero lastTimeStamp is stored, the timer is armed too, so the splash moves on
        // after the wait even without a service reply; with none stored, the next step depends on
        // onServiceMessage.
        if (SharedPrefs.getLong("lastTimeStamp") != 0L) {
            delayHandler.sendEmptyMessageDelayed(WHAT_NAVIGATE, 3000);
        }
    }


    public final void navigateToLogin(Message message) {
        // When app ratings are enabled in the FI-specific configuration,
        // RemindLaterSettings.promptEnabled follows whether a consumer_secret is stored; when they
        // are disabled the flag keeps its previous value.
        if (((FISpecificConfiguration) ServiceLocator
                .getConfiguration(FISpecificConfiguration.class))
                .getAppRatings()
                .isEnabled()) {
            String consumerSecret = SharedPrefs.getString("consumer_secret");
            if (consumerSecret != null) {
                RemindLaterSettings.promptEnabled = true;
            } else {
                RemindLaterSettings.promptEnabled = false;
            }
        }
        Intent intentLogin = new Intent(Utils.context, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity in the task forward and clears
        // the activities above it rather than stacking another.
        intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A null message or one whose arg1 is 2002 adds no extra; any other message is attached
        // whole, as a Parcelable, under KEY_ERROR_ON_UNSECURED_CONFIG.
        if (message != null && message.arg1 != 2002) {
            intentLogin.putExtra("KEY_ERROR_ON_UNSECURED_CONFIG", message);
        }
        startActivity(intentLogin);
        // setting the flag as activity navigated to login
        this.navigated = true;
        // Finishing removes the splash from the back stack, so back from login does not return
        // here.
        finish();
    }

    /**
     * The theming hook has no body, so this screen applies nothing through it.
     */
    @Override
    public final void applyTheme() {
    }

    /**
     * Network events are ignored; config progress reaches this activity through onServiceMessage.
     */
    @Override
    public final void onNetworkEvent(Message message) {
    }

    @Override
    public final void onServiceMessage(Message message) {
        // Service replies enter the same synchronized path as timer messages, carrying the message
        // that proceedAfterDelay may save.
        proceedAfterDelay(message);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application application = this.getApplication();
        // When b1_2.C returns non-null for the application, every listed debug and test-mode flag
        // on the imported debug logger is switched off before the three b1_2.e calls are made with
        // it.
        if (androidx.core.view.b1_2.C(application) != null) {
            PulsateDebugLogger.LOG_PULSATE = false;
            PulsateDebugLogger.LOG_PULSATE_MANAGER = false;
            PulsateDebugLogger.LOG_PULSATE_USER_MANAGER = false;
            PulsateDebugLogger.LOG_PULSATE_ANALYTICS_MANAGER = false;
            PulsateDebugLogger.LOG_PULSATE_NEW_RELIC = false;
            PulsateDebugLogger.LOG_SESSION_MANAGER = false;
            PulsateDebugLogger.LOG_PULSATE_LIFECYCLE_MANAGER = false;
            PulsateDebugLogger.LOG_ROOM = false;
            PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER = false;
            PulsateDebugLogger.LOG_PULSATE_FCM_MANAGER = false;
            PulsateDebugLogger.LOG_PULSATE_FCM = false;
            PulsateDebugLogger.LOG_PULSATE_FEED_MANAGER = false;
            PulsateDebugLogger.LOG_INBOX_MANAGER = false;
            PulsateDebugLogger.LOG_IN_APP_MANAGER = false;
            PulsateDebugLogger.LOG_LOCATION_MANAGER = false;
            PulsateDebugLogger.LOG_LOCATION_UPDATE = false;
            PulsateDebugLogger.LOG_GEOFENCE_MANAGER = false;
            PulsateDebugLogger.LOG_GEOFENCE_EVENTS = false;
            PulsateDebugLogger.LOG_BEACON_MANAGER = false;
            PulsateDebugLogger.LOG_BEACON_EVENTS = false;
            PulsateDebugLogger.PULSATE_TEST_MODE = false;
            PulsateDebugLogger.UNIT_TEST_MODE = false;
            PulsateDebugLogger.MULTI_LOGIN_MODE = false;
            PulsateDebugLogger.PULSATE_LOG_NETWORK = false;

            androidx.core.view.b1_2.e.h(application);
            androidx.core.view.b1_2.e.n();
            androidx.core.view.b1_2.e.d(application);
        }
        setContentView(R.layout.splash_activity_layout);

        actionBarWrapper.setVisible(false);

        // Only a fresh start, not a recreation with saved state, runs this reset of web data, the
        // session password and the vault.
        if (savedInstanceState == null) {
            // CookieSyncManager must be created before its getInstance is used in the sync call.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            WebStorage.getInstance().deleteAllData();
            SessionState.getInstance().password = null;
            try {
                // Any failure in the vault work lands in the catch, which only refreshes log
                // settings, so the splash goes on without the reset.
                SecureVaultInitializer.initialize(getApplicationContext());

                final SecureVaultException.SecureVaultErrors error =
                        SecureVaultStatus.getStatus("EYEPRINT_VAULT");
                // The eyeprint vault is reset unless its status is NO_DATA_FOUND, so stored data
                // or any other status clears it.
                if (error != SecureVaultException.SecureVaultErrors.NO_DATA_FOUND) {
                    SecureVaultManager.resetVault("EYEPRINT_VAULT");
                }
            } catch (Exception e) {
                e.getMessage();
                Utils.refreshLogSetting();
            }
        }

        boolean isJailbreakDetectionEnabled = false;
        // Detection stays off when the boolean resource cannot be read, since the catch leaves the
        // default false.
        try {
            isJailbreakDetectionEnabled = Utils.getBooleanResource(R.bool.jailbreak_detection_enabled);
        } catch (Exception e) {
            e.getMessage();
            Utils.refreshLogSetting();
        }
        if (isJailbreakDetectionEnabled) {
            boolean isDeviceRooted = RootDetector.isDeviceRooted();
            // A rooted device is recorded as is_device_rooted true; the key is never set to false
            // here, so a stored true stays across launches.
            if (isDeviceRooted) {
                Utils.refreshLogSetting();
                SharedPrefs.putBoolean("is_device_rooted", true);
            }
        }

        // Delete the encrypted shared preference file
        File securedPreferenceFile =
                new File("/data/data/" + getPackageName() + "/shared_prefs/securedPreferenceFile.xml");
        // The file is removed on every creation when present, whether or not savedInstanceState is
        // null.
        if (securedPreferenceFile.exists()) {
            securedPreferenceFile.delete();
        }

        try {
            PackageInfo pInfo =
                    null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Wrapping the lookup failure in AppPropertyException sends it to the outer catch,
                // which skips the version toast.
                throw new AppPropertyException(e);
            }
            String version = pInfo.versionName;
            Utils.isBmaEnabled();
            // Shows the installed versionName in a short toast on every creation.
            Toast.makeText(this, "Version " + version, Toast.LENGTH_SHORT).show();
        } catch (AppPropertyException e) {
            Utils.refreshLogSetting();
        }

        // With no stored CMA_APP_VERSION, finding any listed key marks the run APP_UPGRADE and
        // finding none marks APP_NEW_INSTALL; the current version name is then stored so later
        // launches take the comparison branch.
        if (!SharedPrefs.contains("CMA_APP_VERSION")) {
            if (SharedPrefs.contains("rememberDevice")
                    || SharedPrefs.contains("RDC_flash_mode")
                    || SharedPrefs.contains("hasActivePR")
                    ||SharedPrefs.contains("LOGIN_STATUS")
                    ||SharedPrefs.contains(androidx.activity.o_2.S())
                    ||SharedPrefs.contains("unsecureConfigStatus")
                    ||SharedPrefs.contains("updateAcc")
            ) {
                SharedPrefs.putString("app_state", AppLaunchState.APP_UPGRADE.getStateName());
            } else {
                SharedPrefs.putString("app_state", AppLaunchState.APP_NEW_INSTALL.getStateName());
            }
            SharedPrefs.putString("CMA_APP_VERSION", Utils.getAppVersionName());
        } else if (SharedPrefs.contains("CMA_APP_VERSION")
                && !SharedPrefs.getString("CMA_APP_VERSION").equals(Utils.getAppVersionName())) {
            // A stored version that differs from the running one marks an upgrade and stores the
            // new name; an equal one leaves app_state as an earlier launch wrote it.
            SharedPrefs.putString("CMA_APP_VERSION", Utils.getAppVersionName());
            SharedPrefs.putString("app_state", AppLaunchState.APP_UPGRADE.getStateName());
        }

        // Phones set the base Theme on the application context; tablets instead get a
        // LayoutFactory on the application context's inflater.
        if (!DeviceCapabilities.isTablet()) {
            //Set Application's Theme in case of mobile
            getApplicationContext().setTheme(android.R.style.Theme);
        } else {
            // Install the layout factory in case of tablet
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A LayoutInflater accepts setFactory only once and throws if a factory is already
            // set, so an existing factory is left in place.
            if (inflater.getFactory() == null) {
                inflater.setFactory(new LayoutFactory());
            }
        }

        AnalyticsTracker.analyticsEnabled = getResources().getBoolean(R.bool.enable_analytics);
        String rsid = getResources().getString(R.string.tracking_rsid);
        String serverUrl = getResources().getString(R.string.tracking_server);
        // The user id is empty unless the session is already logged in.
        String userId = SessionState.getInstance().loggedIn ? SessionState.getInstance().userId : "";
        // Strips DI from the fiid resource and zero-pads to five digits, so DI123 becomes 00123;
        // what remains must parse as an integer.
        String fiId = String.format("%05d", Integer.parseInt(this.getResources().getString(R.string.fiid).replace("DI", "")));
        String uiType = DeviceCapabilities.isTablet() ? "Android tablet" : "Android mobile";
        String srcVersion;
        try {
            srcVersion = this
                    .getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(srcVersion)) {
                // Drops the last dot-separated part, so 1.2.3 becomes 1.2; a failed package lookup
                // reports n/a instead.
                srcVersion = srcVersion.substring(0, srcVersion.lastIndexOf('.'));
            }
        } catch (PackageManager.NameNotFoundException e) {
            srcVersion = "n/a";
        }

        // Nothing below runs unless the enable_analytics resource is true, and the measurement
        // setup also needs AnalyticsTracker.adobeEnabled.
        if (AnalyticsTracker.analyticsEnabled) {
            if (AnalyticsTracker.adobeEnabled) {
                MeasurementManager.attach(this);
                ADMS_MeasurementBase measure = MeasurementManager.adobeHolder.measurement;
                measure.b = ADMS_MeasurementBase.b(rsid);
                measure.c = serverUrl;
                measure.f = true;
                // The started flag on the shared trackingState is set while holding that object's
                // lock.
                synchronized (MeasurementManager.trackingState) {
                    MeasurementManager.trackingState.started = true;
                }

                //global props
                measure.q(10, userId);
                measure.q(11, fiId);
                measure.q(12, uiType);
                measure.q(13, srcVersion);

                //init props
                measure.r(10, userId);
                measure.r(11, fiId);
                measure.r(12, uiType);
                measure.r(13, srcVersion);

                measure.d = true;
                measure.e = false;
            }

            // Initialization runs after the measurement setup; firebaseAnalytics can still be null
            // afterwards, hence the check before it is used.
            AnalyticsTracker.initialize(this);

            if (AnalyticsTracker.firebaseAnalytics != null) {
                // The same user id, FI id, UI type and source version are reported as user
                // properties, together with fixed offline_tracking_enabled, ssl and debug_logging
                // values.
                AnalyticsTracker.firebaseAnalytics.setUserProperty("offline_tracking_enabled", "true");
                AnalyticsTracker.firebaseAnalytics.setUserId(userId);
                AnalyticsTracker.firebaseAnalytics.setUserProperty("GUID", userId);
                AnalyticsTracker.firebaseAnalytics.setUserProperty("FIID", fiId);
                AnalyticsTracker.firebaseAnalytics.setUserProperty("UI_TYPE", uiType);
                AnalyticsTracker.firebaseAnalytics.setUserProperty("SRC_VERSION", srcVersion);
                AnalyticsTracker.firebaseAnalytics.setUserProperty("ssl", "true");
                AnalyticsTracker.firebaseAnalytics.setUserProperty("debug_logging", "false");
            }
        }

        // The 3000 ms minimum is measured from here, after startInitialization has started the
        // service and possibly armed the timer, so that timer message can come due just before the
        // minimum and re-arm.
        startInitialization();
        launchTimeMillis = System.currentTimeMillis();
    }

    @Override
    public final void onPause() {
        super.onPause();
        AnalyticsTracker.trackPause();
        // Null is put under CONFIG_LISTENER_ID so this activity is not the registered config
        // listener while paused; onResume registers it again.
        sharedState.addListener(AppConstants.CONFIG_LISTENER_ID, null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsTracker.trackResume(this);
        sharedState.addListener(AppConstants.CONFIG_LISTENER_ID, this);
    }
}
