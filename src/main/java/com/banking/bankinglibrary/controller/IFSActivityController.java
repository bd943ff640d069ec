/*
 * Base activity for the app's screens. onCreate sets up the window, toolbar and action bar
 * wrapper, and a screen then adds its layout with inflateContent or setFullScreenContent, which
 * also builds the bottom navigation. Registered fragments sit in a LinkedHashMap keyed by frame
 * id. Key, back, logout, timeout and new-intent events are offered to them in insertion order, and
 * for key, back, logout and timeout events the first fragment that handles one stops the loop. The
 * session timer restarts on every key or touch, stops in onPause and is re-armed with this
 * activity as listener in onResume. A timeout or logout leads to performLogout, which clears web
 * data and session state and opens the login screen. resumedFromStop, selectedBottomNavId and
 * handler are static, so every screen shares them.
 */
package com.banking.bankinglibrary.controller;

import compat.ColorResolver;
import app.device.ActivityLauncher;
import app.device.DeviceCapabilities;
import app.device.MessageOfTheDayDialog;
import app.device.PermissionUtils;
import app.device.ServiceLocator;
import app.device.SessionTimer;
import app.device.SharedPrefs;
import app.device.StagedFundingHelper;
import app.badges.MenuItemIconTarget;
import app.badges.NavBadgeHelper;
import app.grid.GridContainer;
import app.listeners.ActionItemListener;
import app.listeners.ActionItemView;
import app.listeners.ContentCallbacks;
import app.listeners.DestroyListener;
import app.listeners.HostCallbacks;
import app.listeners.ScreenCallbacks;
import app.listeners.SessionTimeoutListener;
import app.navigation.Navigator;
import app.registry.SessionState;
import contexts.AppContextHolder;
import app.telemetry.SetPropertiesTask;
import app.telemetry.TelemetryClient;
import app.telemetry.TelemetryProperties;
import theme.ThemeColors;
import tracking.AnalyticsTracker;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.fragment.MessagesFragment;
import com.banking.bankinglibrary.activities.fragment.ActionDispatcher;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.components.ActionBarWrapper;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.helper.GliaService;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.userConfiguration.PurchaseRewardsConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.services.LogoutService;
import com.banking.bankinglibrary.utils.AppLaunchState;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.CommandRegistry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.priverio.core.SensibillSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Base activity that keeps track of its registered fragments and manages the
 * action bar, the bottom navigation and the session timeout handling.
 */
public abstract class IFSActivityController extends BaseActivity implements OrientationAwareFragment.FragmentHost,
    HostCallbacks, ScreenCallbacks, SessionTimeoutListener, View.OnClickListener, ActionItemListener, ContentCallbacks {

    /**
     * Static, so every screen shares it. startActivity and recreation in onCreate set it to true
     * and onStop sets it to false. onResume tells fragments about a restart only while it is
     * false.
     */
    public static boolean resumedFromStop = true;
    /**
     * Read by the error dialog's action (ActionDispatcher); nothing sets it.
     */
    public static boolean isActive;
    /**
     * Static tab selection shared across screens. onResume applies it to the bottom bar, and
     * logout resets it to 0.
     */
    public static int selectedBottomNavId;
    /**
     * Process-wide timer. dispatchKeyEvent and dispatchTouchEvent restart it, onPause and
     * performLogout cancel it, and onResume re-arms it with this activity as the timeout listener.
     */
    public final SessionTimer sessionTimer = SessionTimer.getInstance();
    public CommandRegistry commandRegistry;
    /**
     * Cleared by performLogout. navigateToItem passes it to ActivityLauncher when the accounts tab
     * is chosen.
     */
    public Navigator navigationHelper = new Navigator();
    /**
     * Only returned by isSessionActive.
     */
    public boolean sessionActive = false;
    /**
     * Used to keep track whether session is already logged out or not
     */
    public boolean sessionExpired = false;
    /**
     * onCreate clears it, and navigateToItem sets it once a bottom bar item matches a navigation
     * entry.
     */
    public boolean menuNavigating = false;
    /**
     * true -> when session logged out due to session timeout,
     * false -> others
     */
    public boolean timeoutLogout = false;
    /**
     * Session timeout type passed on to the login screen; -1 if none.
     */
    public int sessionTimeoutType = -1;
    /**
     * Found in the base layout during onCreate and used as the support action bar.
     */
    public Toolbar toolbar;
    /**
     * The action bar's navigation mode (0, the standard title bar); a screen sets it before its
     * content is inflated.
     */
    public int toolbarMode;
    /**
     * Created in onCreate, so it is null before then, which is why its callers check for null.
     * onCreateOptionsMenu fills it with the inflated menu and item states.
     */
    public ActionBarWrapper actionBarWrapper;
    /**
     * Used to reference the current dialogFragment, also after recreation
     */
    public OrientationAwareFragment dialogFragment;
    /**
     * layout that holds all the dynamic page content
     */
    public LinearLayout dynamicContent;
    /**
     * Set true in onPause and false at the end of onResume. On recreation it is restored from the
     * "CurrentActivityState" bundle key.
     */
    public boolean paused;
    /**
     * Looked up by setupBottomNav. It stays null on screens whose layout has no bottom_nav_include
     * view.
     */
    public BottomNavigationView bottomNavView;
    /**
     * for tablet only. otherwise null
     */
    public GridContainer gridView;
    /**
     * local reference to this controlling activity
     */
    public IFSActivityController activity;
    /**
     * collection of listeners called in {@link #onDestroy()}.
     */
    public ArrayList<DestroyListener> destroyListeners;
    // Item selection listener for bottom bar.
    public final SharedListenerAdapter navItemSelectedListener =
        new SharedListenerAdapter(this);
    /**
     * Detached in onResume while the selected tab is set from code, then attached again.
     */
    public final ListenerWrapper navItemReselectedListener =
        new ListenerWrapper(this, 0);
    /**
     * Static, so one handler serves every screen. onResume creates it once and points it at the
     * resumed activity, and onPause detaches it.
     */
    public static IFSActivityController.ActivityHandler handler;
    /**
     * cache of all fragments needed for keeping references to fragments when
     * device is rotated.
     */
    public LinkedHashMap<Integer, OrientationAwareFragment> fragments;

    /**
     * @return The count of notifications the app should show.
     */
    public static int getNotificationCount() {
        // Logged-out users get no badge count at all.
        if (!SessionState.getInstance().loggedIn) {
            return 0;
        }
        // Starts from the stored count of new notifications and adds one for each extra source
        // found below.
        int notificationCount = SharedPrefs.getInt("NEW_NOTIFICATION_COUNT");
        // An active staged transaction adds one, but only when mobile cash is available.
        if (Utils.isMobileCashAvailable()
                && StagedFundingHelper.hasActiveStagedTransaction()) {
            notificationCount++;
        }
        // A non-empty message of the day that is also new adds one.
        if (!TextUtils.isEmpty(MessageOfTheDayDialog.getMessageOfTheDay2(false))
                && MessageOfTheDayDialog.hasNewMessageOfTheDay()) {
            notificationCount++;
        }

        int count = 0;
        // After an app upgrade, new features are counted without any rewards check. Otherwise they
        // are counted only when purchase rewards are enabled and active and the rewards count is
        // above zero.
        boolean isAppUpgrade = SharedPrefs.contains("app_state")
                && SharedPrefs.getString("app_state").equals(AppLaunchState.APP_UPGRADE.getStateName());
        if (isAppUpgrade) {
            Utils.syncFeatureLists();
            String userId = androidx.window.layout.b_2.s();

            // Reads a per-user preferences file whose name is the URL-encoded user id, opened in
            // mode 0 (private).
            SharedPreferences sp =
                    Utils.context.getSharedPreferences(Utils.urlEncode(userId), 0);
            String userNewFeatures = sp.getString("user_new_feature", null);
            if (userNewFeatures != null) {
                // Each comma-separated entry that is not a known recent feature counts once.
                // Example: a stored count of 3, an active staged transaction and "a,b,c" with only
                // b known give 3 + 1 + 2 = 6.
                String[] columnValues = userNewFeatures.split(",");
                int featureCount = 0;
                for (String f : columnValues) {
                    if (!Utils.isKnownFeatureRecent(f)) {
                        featureCount++;
                    }
                }
                count = featureCount;
            }
        } else {
            PurchaseRewardsConfiguration param = (PurchaseRewardsConfiguration)
                    ServiceLocator.getConfiguration(PurchaseRewardsConfiguration.class);
            // Both the configuration flag and the stored "hasActivePR" preference must be true.
            boolean shouldDisplay = param.isEnabled() && SharedPrefs.getBoolean("hasActivePR");
            if (shouldDisplay && ServiceLocator.getRewardsCount() > 0) {
                String userId = androidx.window.layout.b_2.s();
                SharedPreferences sp =
                        Utils.context.getSharedPreferences(Utils.urlEncode(userId), 0);
                String userNewFeatures = sp.getString("user_new_feature", null);
                if (userNewFeatures != null) {
                    String[] columnValues = userNewFeatures.split(",");
                    int featureCount = 0;
                    for (String f : columnValues) {
                        if (!Utils.isKnownFeatureRecent(f)) {
                            featureCount++;
                        }
                    }
                    count = featureCount;
                }
            }
        }
        notificationCount += count;
        return notificationCount;
    }

    @Override
    public final void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        // Passes through to the framework; only the two-argument overload adds behaviour.
        super.onPrepareDialog(id, dialog, args);
    }

    @Override
    public final void onPrepareDialog(int id, Dialog dialog) {
        // Hides the keyboard before the dialog appears. Preparation is delegated to the fragment
        // that asked for the dialog, if any.
        hideKeyboard();
        if (dialogFragment != null) {
            dialogFragment.prepareDialog(
                id, dialog);
        }
    }

    @Override
    public final void onControllerReady() {
        // Do nothing.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isSessionActive() {
        // Reports the sessionActive field as it stands.
        return sessionActive;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setActionBarVisible(boolean visible) {
        // Calls before onCreate has built the wrapper are ignored.
        if (actionBarWrapper != null) {
            actionBarWrapper.setVisible(visible);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setActionBarTitle(String text) {
        // Calls before onCreate has built the wrapper are ignored.
        if (actionBarWrapper != null) {
            actionBarWrapper.setTitle(text);
        }
    }

    @Override
    public boolean onActionItemSelected(int itemId) {
        // This activity registers itself as a wrapper listener in onCreate. Returning true here
        // stops onOptionsItemSelected from asking any further listeners.
        if (itemId == R.id.app_header_logout) {
            AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR);
            logout();
            return true;
        } else if (itemId == android.R.id.home) {
            // The home button is turned into a back key press sent through dispatchKeyEvent, so
            // the session timer restarts and fragments get the first chance at the back key.
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK);
            activity.dispatchKeyEvent(event);
            return true;
        } else if (itemId == R.id.app_header_notification) {
            // Goes through the overridden startActivity, so the fade transition is applied and
            // resumedFromStop is set.
            startActivity(new Intent(getApplicationContext(),
                MessagesActivity.class));
            return true;
        }
        return false;
    }

    @Override
    public void onSessionTimeout(int requestCode) {
        // Fragments come first, in insertion order, and the first one that handles the timeout
        // stops the loop. When no fragment handles it, the session is logged out here.
        if (fragments != null) {
            for (Integer id : fragments.keySet()) {
                if (fragments.get(id).onSessionTimeout(
                    requestCode)) {
                    return;
                }
            }
        }
        // Logs out only when no fragment handled the timeout and the user is still logged in, so
        // repeated timeouts do not log out twice.
        if (SessionState.getInstance().loggedIn) {
            // performLogout reads both fields and passes them to the login screen as the timeout
            // extras.
            timeoutLogout = true;
            sessionTimeoutType = requestCode;
            // The logout service is started first, then the local session cleanup runs.
            startService(new Intent(this,
                LogoutService.class));
            performLogout();
        }
    }

    @Override
    public final void showFragmentDialog(int id, Bundle args) {
        // The "Caller Fragment" argument must hold the fully qualified class name of a registered
        // fragment. With no match, dialogFragment becomes null and onCreateDialog returns null.
        dialogFragment = findFragmentByClassName(args
            .getString("Caller Fragment"));
        showDialog(id);
    }

    /**
     * Handler that refreshes the messages of the current activity.
     */
    public static final class ActivityHandler extends Handler {
        /**
         * Always 0 once the class loads.
         */
        public static final int MESSAGE_REFRESH;
        public IFSActivityController activity;

        static {
            MESSAGE_REFRESH = 0;
        }

        @Override
        public final void handleMessage(Message msg) {
            // Acts only while a resumed activity is attached. onPause sets activity to null, so
            // messages that arrive in the background do nothing.
            if (1 == msg.what
                    && activity != null) {
                MessagesFragment.refreshMessages();
                // Account detail screens also rebuild their options menu.
                if (activity instanceof AccountDetailActivity) {
                    activity.invalidateOptionsMenu();
                }
            }
        }
    }

    // controller specific stuff

    /**
     * This method registers the fragment to this activity controller.
     *
     * @param f
     * @param frameId Find the view to assign the resultant fragment to.
     */
    public final synchronized void registerFragment(OrientationAwareFragment f,
          int frameId) {
        // A null fragment is ignored. A second fragment for the same frame id replaces the first,
        // but keeps the first one's place in the order.
        if (f != null) {
            if (fragments == null) {
                fragments = new LinkedHashMap<>();
            }
            fragments.put(frameId, f);
        }
    }

    /**
     * This method adds a fragment
     *
     * @param f
     * @param frameId
     */
    public final synchronized void showFragment(OrientationAwareFragment f, int frameId) {
        addFragment(f, frameId, true);
    }

    /**
     * This method adds a fragment; preserves added fragment in the fragment map
     *
     *  @param f
     * @param frameId
     * @param addToBackStack
     */
    public final synchronized boolean addFragment(OrientationAwareFragment f,
          int frameId, boolean addToBackStack) {
        boolean status = false;
        if (f != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Any fragment already in that container is replaced. With a null tag, the fragment
            // can only be found again through the map.
            fragmentTransaction.replace(frameId, f,
                null);
            if (addToBackStack)
            {
                // Keeping the transaction on the back stack lets the back key undo the
                // replacement.
                fragmentTransaction.addToBackStack(null);
            }

            //Call commit method to finalize the recent changes done to fragment transactions
            fragmentTransaction.commit();
            // The return value is false only for a null fragment. commit only schedules the
            // transaction, so true does not mean the fragment is already attached.
            status = true;

            if (fragments == null) {
                fragments = new LinkedHashMap<>();
            }
            // The map changes at once, even though the transaction itself runs later.
            fragments.put(frameId, f);
        }
        return status;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key press counts as user activity and restarts the session countdown.
        if (sessionTimer != null) {
            sessionTimer.restartTimer();
            sessionTimer.reset();
        }
        boolean eventHandled = false;
        if (fragments != null) {
            for (Integer id : fragments.keySet()) {
                // The assignment inside the condition records whether the fragment consumed the
                // event. The first fragment that returns true ends the loop, and when none does,
                // the framework handles the key.
                if (eventHandled = fragments.get(id).onDispatchKeyEvent(event)) {
                    break;
                }
            }
        }
        if (!eventHandled) {
            return super.dispatchKeyEvent(event);
        }
        return eventHandled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (sessionTimer != null) {
            sessionTimer.restartTimer();
            sessionTimer.reset();
        }
        // The views get the touch first; the keyboard check below runs afterwards.
        boolean eventHandled = super.dispatchTouchEvent(ev);
        View v = getCurrentFocus();
        // Only a finger lift counts, so drags and moves never hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (v != null) {
                boolean isOutside = true;
                // get X and Y position of the View
                int[] coord = new int[2];
                v.getLocationOnScreen(coord);
                // if touch was outside or not the View
                boolean gotTouch = ev.getRawX() > coord[0]
                        && ev.getRawX() < coord[0] + v.getWidth()
                        && ev.getRawY() > coord[1]
                        && ev.getRawY() < coord[1] + v.getHeight();

                if (gotTouch) {
                    isOutside = false;
                }

                // check if EditText and do something
                if (isOutside && v instanceof EditText) {
                    hideKeyboard();
                }
            } else {
                hideKeyboard();
            }
        }
        return eventHandled;
    }

    public final void refreshFragments() {
        // Asks each registered fragment to refresh, in insertion order.
        for (int fragmentId : fragments.keySet()) {
            fragments.get(fragmentId).refresh();
        }
    }

    /**
     * Shows or hides the bottom navigation bar, where the screen has one.
     */
    public final void setNavigationVisibility(int visibility) {
        if (bottomNavView != null) {
            bottomNavView.setVisibility(visibility);
        }
    }

    /**
     * Sets the visibility of the logout action.
     *
     *  @param visibility The visibility you want to set.
     */
    @Override
    public final void setLogoutVisibility(int visibility) {
        // On tablets the layout may also hold a separate logout button. It gets the same
        // visibility, and this activity becomes its click listener so that onClick routes it to
        // logout.
        if (DeviceCapabilities.isTablet()) {
            if (actionBarWrapper != null) {
                actionBarWrapper.setLogoutVisibility(visibility);
                Button logOut = (Button) findViewById(
                    R.id.Btn_Logout);
                if (logOut != null) {
                    logOut.setVisibility(visibility);
                    logOut.setOnClickListener(this);
                }
            }
        } else {
            if (actionBarWrapper != null) {
                actionBarWrapper.setLogoutVisibility(visibility);
            }
        }
    }

    public void hideKeyboard() {
        // Acts only when the configuration reports that a keyboard is not hidden. The decor view's
        // window token works no matter which view has focus.
        if (getResources().getConfiguration().keyboardHidden
            == Configuration.KEYBOARDHIDDEN_NO) {
            InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow()
                .getDecorView().getWindowToken(), 0);
        }
    }

    public final void showSnackbar(int msgId) {
        String msg = getString(msgId);
        // Anchored to the window's content view; nothing is shown if that view cannot be found.
        View view = getWindow().getDecorView().findViewById(android.R.id.content);
        if (view != null) {
            Snackbar snack = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
            snack.show();
        }
    }

    /**
     * Get the fragment id map, mapping the fragment class to an id of the view
     * that should contain it.
     *
     * @return fragment class -> view id map of fragments to look for when
     *        activities get saved and recreated
     */
    public Map<Class<? extends OrientationAwareFragment>, Integer>
                getFragmentIdMap() {
        // The default empty map means onCreate re-registers nothing after recreation. Screens
        // override it to get restored fragments back into the map.
        return Collections.emptyMap();
    }

    public final int getBottomNavSelection() {
        // An explicit extra wins. When it is absent (-1), the tab is worked out from the screen's
        // static navigation item, and the result stays -1 when there is none.
        int bottomNavID = getIntent().getIntExtra("BOTTOM_NAV_SELECTION_ID", -1);
        if (bottomNavID == -1) {
            StaticNavigationItem staticNavigationItem = getStaticNavigationItem();
            // According to the item type returned, we check if there is a subItem
            // and return the bottom nav id of that item.
            if (staticNavigationItem != null) {
                // For a webview we need to check the title because subitems won't have
                // the static navigation items assigned.
                if (staticNavigationItem.getType() == Item.Type.SSO) {
                    Intent intent = getIntent();
                    String title = intent.getStringExtra("KEY_SSO_WEBVIEW_TITLE");
                    // SSO web views find their tab by the title extra, because their sub-items
                    // carry no static navigation item.
                    bottomNavID = NavigationManager.getBottomNavId(title);
                } else {
                    Item subItem = NavigationManager.findItem(staticNavigationItem.getId());
                    bottomNavID = NavigationManager.getBottomNavId(
                        subItem != null ? subItem.fetchLabel() : null);
                }
            } else {
                bottomNavID = -1;
            }
        }
        return bottomNavID;
    }

    /**
     * Does nothing by default.
     */
    @Override
    public void onTimeoutNotified() {
        // default is do nothing
    }

    public final OrientationAwareFragment findFragmentByClassName(
        String classname) {
        // Matches the exact fully qualified class name and returns the first match in insertion
        // order. A null name or an empty registry gives null.
        if (classname != null && fragments != null) {
            for (Integer id : fragments.keySet()) {
                OrientationAwareFragment fragment =
                    fragments.get(id);
                if (fragment.getClass().getName().equals(classname)) {
                    return fragment;
                }
            }
        }
        return null;
    }

    public final synchronized OrientationAwareFragment
                getFragment(int frameId) {
        // Null when nothing is registered or no fragment sits at that frame id.
        return fragments != null ? fragments.get(frameId) : null;
    }

    public StaticNavigationItem getStaticNavigationItem() {
        // The default null means no title and no derived tab. Screens tied to a navigation entry
        // override it.
        return null;
    }

    public String getActionBarTitle() {
        // Empty when the screen has no static navigation item. A label from the navigation
        // configuration is preferred over the item's resource label.
        String title = "";
        StaticNavigationItem navigationItem = getStaticNavigationItem();
        if (navigationItem != null) {
            Item subItem =
                    NavigationManager.findItem(navigationItem.getId());
            if (subItem != null) {
                title = subItem.fetchLabel();
            } else {
                title = Utils.getStringOrNull(navigationItem.getLabelResourceId());
            }
        }
        return title;
    }

    public void logout() {
        // A fragment can take over logout by returning true from onLogout. Then neither the logout
        // service nor performLogout runs.
        boolean handled = false;
        if (fragments != null) {
            for (Integer id : fragments.keySet()) {
                if (fragments.get(id).onLogout()) {
                    handled = true;
                    break;
                }
            }
        }
        if (!handled) {
            startService(new Intent(this, LogoutService.class));
            performLogout();
        }
        // The tab selection is reset even when a fragment handled the logout.
        selectedBottomNavId = 0;
    }

    @Override
    public void onClick(View v) {
        // Only the tablet logout button is wired to this listener.
        if (v.getId() == R.id.Btn_Logout) {
            logout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activity refers to this same instance; onActionItemSelected sends its back key through
        // it.
        activity = this;
        menuNavigating = false;
        // The theme is applied before super.onCreate so that the window and the views created next
        // use it.
        applyTheme();
        super.onCreate(savedInstanceState);

        final TelemetryClient telemetry = TelemetryClient.getInstance();
        boolean started;
        synchronized (telemetry) {
            // A non-null application on the client is taken to mean telemetry has already started,
            // so it starts at most once per process.
            started = telemetry.application != null;
        }
        if (!started) {
            final Application application = getApplication();
            final Class[] services =
                { Crashes.class, Analytics.class };
            final TelemetryClient client = TelemetryClient.getInstance();
            synchronized (client) {
                client.start(application, services);
            }
            final TelemetryProperties properties = new TelemetryProperties();
            String FIID = "FIID";
            String value = Utils.getStringOrNull(R.string.fiid);
            synchronized (properties) {
                // The FIID value is added only when properties can be added, the value is non-null
                // and at most 128 characters, and the key is either already present or fewer than
                // 60 properties exist. For example, with 60 other properties and no FIID, it is
                // skipped.
                if (properties.canAddProperty()
                    && value != null
                    && value.length() <= 128 /* max property length */
                    && (properties.properties.containsKey(FIID)
                    || properties.properties.size() < 60)) {     /* property count limit */
                    properties.properties.put(FIID, value);
                }
            }
            final TelemetryClient instance = TelemetryClient.getInstance();
            synchronized (instance) {
                Map<String, String> mirrorProperties;
                synchronized (properties) {
                    // A copy is taken under the properties lock, so the posted task gets a
                    // snapshot. Nothing is posted when the copy is empty.
                    mirrorProperties = new HashMap<>(properties.properties);
                }
                if (mirrorProperties.size() != 0) {
                    instance.post(new SetPropertiesTask(instance, mirrorProperties),
                        null);
                }
            }
        }

        int bgColor = ThemeColors.actionBarColor();
        // Pure white and pure black skip the call below and reach the status bar unchanged.
        if (bgColor != Color.WHITE && bgColor != Color.BLACK) {
            bgColor = androidx.core.view.b1_2.D(bgColor, 12);
        }

        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams
            .FLAG_TRANSLUCENT_STATUS);
        // Android needs the translucent flag cleared and system bar backgrounds drawn for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams
            .FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(bgColor);

        // A white status bar gets dark icons, so they stay visible.
        if (bgColor == Color.WHITE) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // If reading the resource fails, secure stays false.
        boolean secure = false;
        try {
            secure = Utils.getBooleanResource(R.bool.security_curtain_enabled);
        } catch (Exception e) {
            e.getMessage();
            Utils.refreshLogSetting();
        }

        if (secure) {
            // FLAG_SECURE blocks screenshots and blanks the window in the recent apps list.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The base layout supplies the toolbar and the dynamic_content container that
        // inflateContent fills.
        setContentView(R.layout.ifs_activity_layout);
        Toolbar toolBar =
                (Toolbar) findViewById(R.id.common_toolbar);
        toolbar = toolBar;
        toolBar.setBackgroundColor(ThemeColors.actionBarColor());
        toolbar.setTitleTextColor(ThemeColors.actionBarTextColor());
        toolbar.getOverflowIcon().setTint(ThemeColors.actionBarTextColor());
        dynamicContent = (LinearLayout) findViewById(
                R.id.dynamic_content);
        actionBarWrapper = new ActionBarWrapper(this);
        setSupportActionBar(toolBar);
        // The check keeps this activity from being added twice as a wrapper listener.
        if (!actionBarWrapper.listeners.contains(this)) {
            actionBarWrapper.listeners.add(this);
        }
        actionBarWrapper.setHomeEnabled(true);
        // The same light/dark choice as applyTheme decides between the light and dark menu.
        if (ColorContainer.getInstance().assetIsLight()) {
            actionBarWrapper.menuResId = R.menu.ab_basic_menu;
        } else {
            actionBarWrapper.menuResId = R.menu.ab_basic_menu_dark;
        }
        actionBarWrapper.logoutItemId = R.id
            .app_header_logout;

        if (savedInstanceState != null) {
            // On recreation the flag is set so that onResume does not treat the activity as
            // restarted.
            resumedFromStop = true;
            paused = savedInstanceState.getBoolean("CurrentActivityState",
                paused);
            Map<Class<? extends OrientationAwareFragment>, Integer>
                fragmentIdMap = getFragmentIdMap();
            if (!fragmentIdMap.isEmpty()) {
                List<Fragment> fragments =
                    getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    Class<? extends Fragment>
                        fragmentClass = fragment.getClass();
                    // Only exact class matches are registered; subclasses of a mapped class are
                    // not.
                    if (fragmentIdMap.containsKey(fragmentClass)) {
                        registerFragment((OrientationAwareFragment) fragment,
                            fragmentIdMap.get(fragmentClass));
                    }
                }
            }
        }

        // Runs last, once the wrapper exists, so the title is not dropped by the null check.
        setActionBarTitle(getActionBarTitle());
    }

    @Override
    public final Dialog onCreateDialog(int id) {
        // Null when no fragment asked for the dialog.
        return dialogFragment != null ? dialogFragment
            .createDialog(id) : null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBarWrapper tbw = actionBarWrapper;
        // The support action bar is fetched lazily, here or on the first menu build.
        if (tbw.actionBar == null) {
            tbw.actionBar = tbw.activity.getSupportActionBar();
        }
        tbw.menu = menu;
        MenuInflater inflater = tbw.activity.getMenuInflater();
        // -1 means no menu resource, so only items added elsewhere stay in the menu.
        if (-1 != tbw.menuResId) {
            inflater.inflate(tbw.menuResId, menu);
        }
        // Modify the menu.
        int size = menu.size();
        ActionBarWrapper.MenuItemState menuItemState;
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            int itemId = item.getItemId();
            menuItemState = tbw.itemStates.get(itemId);
            // The first time an item is seen, its XML visibility and enabled state are recorded.
            // After that the stored state wins, so changes made before the menu existed still
            // apply.
            if (menuItemState == null) {
                menuItemState = new ActionBarWrapper.MenuItemState();
                menuItemState.visible = item.isVisible();
                menuItemState.enabled = item.isEnabled();
                tbw.itemStates.put(itemId, menuItemState);
            }
            item.setVisible(menuItemState.visible);
            item.setEnabled(menuItemState.enabled);
            // The logout item gets a tinted icon and is always shown in the bar, but only when its
            // title is the logout keyword string.
            if (item.getItemId() == R.id.app_header_logout
                    && item.getTitle().equals(Utils.getStringOrNull(R.string.logout_keyword))) {
                final Drawable drawable =
                        Utils.getDrawableCompat(R.drawable.ic_logout);
                drawable.setColorFilter(ThemeColors.actionBarTextColor(), PorterDuff.Mode.SRC_ATOP);
                item.setIcon(drawable);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                MenuItemCompat.setContentDescription(item, Utils.getStringOrNull(R.string.logout_keyword));
            }

            // Custom action views report to the wrapper and take the same visibility and enabled
            // state as their menu item.
            View actionView = item.getActionView();
            if (actionView != null
                    && actionView instanceof ActionItemView) {
                ActionItemView listenerView =
                    (ActionItemView) actionView;
                listenerView.setActionListener(tbw);
                menuItemState.actionView = listenerView;
                menuItemState.actionView.setVisibility(menuItemState.visible ?
                    View.VISIBLE : View.GONE);
                menuItemState.actionView.setEnabled(menuItemState.enabled);
            }
        }
        tbw.updateMenuState();
        tbw.updateTitle();
        if (tbw.actionBar != null) {
            if (tbw.showActionBar) {
                tbw.actionBar.show();
            } else {
                tbw.actionBar.hide();
            }
        }
        tbw.updateHomeButton();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the listeners stops the wrapper from holding this activity after it is
        // destroyed.
        if (actionBarWrapper != null) {
            actionBarWrapper.listeners.clear();
        }
        if (destroyListeners != null) {
            // Each destroy listener is told once, then the list is emptied.
            for (DestroyListener l : destroyListeners) {
                l.onActivityDestroyed(this);
            }
            destroyListeners.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventHandled = false;
        // Only the first back press (repeat count 0) goes to fragments. Other keys and held
        // repeats go straight to the framework.
        if (fragments != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            for (Integer id : fragments.keySet()) {
                if (eventHandled =
                    fragments.get(id).onKeyDown(keyCode, event)) {
                    break;
                }
            }
        }
        if (!eventHandled) {
            return super.onKeyDown(keyCode, event);
        }
        return eventHandled;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a tab selection resolves, the transition animation is skipped and the session timer
        // is stopped. The next onResume arms it again.
        if (getBottomNavSelection() != -1) {
            overridePendingTransition(0, 0);
            // Stop the session timer.
            sessionTimer.lastInteractionTime = System.currentTimeMillis();
            sessionTimer.cancelTimer();
            sessionTimer.timeoutListener = null;
        }
        if (fragments != null) {
            for (Integer id : fragments.keySet()) {
                // Every registered fragment receives the new intent; none can stop the loop.
                fragments.get(id).onNewIntent(intent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        ActionBarWrapper tbw = actionBarWrapper;
        Iterator<ActionItemListener> it =
            tbw != null ? tbw.listeners.iterator() : null;
        if (it != null) {
            // Listeners are asked in registration order until one handles the item. An unhandled
            // item goes to the framework.
            while (!handled && it.hasNext()) {
                handled = it.next().onActionItemSelected(item.getItemId());
            }
        }
        if (!handled) {
            return super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onPause() {
        // Recording the time before cancelling lets checkTimeout in onResume measure how long the
        // screen was away. Removing the listener keeps timeouts from reaching a paused activity.
        paused = true;
        sessionTimer.lastInteractionTime = System.currentTimeMillis();
        sessionTimer.cancelTimer();
        sessionTimer.timeoutListener = null;
        if(handler != null) {
            handler.activity = null;
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
          String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 5 is the phone call permission. The flag is cleared whatever the
            // result.
            case 5:
                PermissionUtils.permissionRequested = false;
                // When every permission was granted, the configured institution phone number is
                // dialled and the call is tracked.
                if (PermissionUtils.allGranted(grantResults)) {
                    FISpecificConfiguration configuration = (FISpecificConfiguration)
                            ServiceLocator.getConfiguration(FISpecificConfiguration.class);
                    String phoneNumber = configuration.getPhone().getPhoneNumber();
                    Utils.dialPhone(phoneNumber);
                    AnalyticsTracker.trackEvent(IfsAppEvent.CALL);
                } else if (SessionState.getInstance().loggedIn) {
                    // When the permission is denied, a settings dialog explains why; its last
                    // argument is false while logged in and true otherwise.
                    PermissionUtils.showSettingsDialog(this,
                        R.string.phonecall_permission_explanation_title,
                        R.string.error_phonecall_permission_denied,
                        false);
                } else {
                    PermissionUtils.showSettingsDialog(this,
                        R.string.phonecall_permission_explanation_title,
                        R.string.error_phonecall_permission_denied,
                        true);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode,
                    permissions, grantResults);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Pairs with the key written in onSaveInstanceState. The lookup only succeeds if
            // onCreate has already re-registered the fragment, and the key is removed once used.
            String key = "KEY_DIALOG_FRAGMENT";
            dialogFragment =
                findFragmentByClassName(savedInstanceState.getString(key));
            savedInstanceState.remove(key);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int bottomNavId = getBottomNavSelection();
        if (SessionState.getInstance().loggedIn) {
            if (bottomNavView != null) {
                // -1 keeps the previous shared selection.
                if (bottomNavId != -1 && bottomNavId != selectedBottomNavId) {
                    selectedBottomNavId = bottomNavId;
                }
                if (selectedBottomNavId != bottomNavView.getSelectedItemId()) {
                    // The listeners are removed while the tab is selected from code, so the
                    // selection does not start navigation. They are attached again below.
                    bottomNavView.setOnItemSelectedListener(null);
                    bottomNavView.setOnItemReselectedListener(null);
                    bottomNavView.setSelectedItemId(selectedBottomNavId);
                }
                bottomNavView.setItemIconTintList(ColorConfig.getBottomNavColors());
                bottomNavView.setItemTextColor(ColorConfig.getBottomNavColors());
                bottomNavView
                    .setOnItemSelectedListener(navItemSelectedListener);
                bottomNavView
                    .setOnItemReselectedListener(navItemReselectedListener);
            }
        }
        // A pending badge refresh turns the home button on again.
        if (NavBadgeHelper.refreshRequested) {
            actionBarWrapper.setHomeEnabled(true);
        }

        // Finish if the app is debuggable and a debugger is attached.
        Context context = getApplicationContext();
        // Starting at true means a failed package lookup counts as debuggable.
        boolean isDebuggable = true;
        try {
            ApplicationInfo appinfo = context.getPackageManager().
                getApplicationInfo(context.getPackageName(), 0);
            isDebuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (isDebuggable && Debug.isDebuggerConnected()) {
            finish();
        }
        // Check for session timeout when the activity is resumed
        sessionTimer.timeoutListener = this;
        sessionExpired = sessionTimer.checkTimeout(System.currentTimeMillis());
        // Session status -1 while the stored login flag is still true forces a logged-out state
        // and records a forced logout.
        if (SessionState.getInstance().sessionStatus == -1
                && SharedPrefs.getBoolean("LOGIN_STATUS")) {
            SessionState.getInstance().setLoggedIn(false);
            sessionExpired = true;
            SharedPrefs.putBoolean("FORCE_LOGOUT", true);
        }
        paused = false;
        // One shared handler is created lazily and then pointed at whichever activity resumes.
        if (handler == null) {
            handler = new ActivityHandler();
        }
        handler.activity = this;
        // Notify the fragments when the activity comes back after being stopped.
        if (!resumedFromStop && fragments != null) {
            for (Integer id : fragments.keySet()) {
                fragments.get(id).onActivityRestarted();
            }
        }
        Intent intent = getIntent();
        // An action source of 1 logs out. The extra is removed so that a later resume does not log
        // out again.
        if (intent.hasExtra("com.banking.utils.ACTION_SOURCE")) {
            int action_source =
                intent.getIntExtra("com.banking.utils.ACTION_SOURCE", 0);
            if (1 == action_source) {
                logout();
            }
            intent.removeExtra("com.banking.utils.ACTION_SOURCE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The class name is stored so that onRestoreInstanceState can find the same fragment
        // again.
        if (dialogFragment != null) {
            outState.putString("KEY_DIALOG_FRAGMENT",
                dialogFragment.getClass().getName());
        }
        // Only bill pay screens save their fragments in the bundle, each under its frame id as a
        // string. This matches inflateContent, which skips building the map for bill pay.
        if (isBillPayScreen()) {
            if (fragments != null) {
                for (Integer id : fragments.keySet()) {
                    Objects.toString(fragments.get(id));
                    Utils.refreshLogSetting();
                    getSupportFragmentManager().putFragment(outState,
                        String.valueOf(id),
                        fragments.get(id));
                }
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Marks the next onResume as a return from the stopped state, unless startActivity or
        // recreation sets the flag again first.
        resumedFromStop = false;
        super.onStop();
    }

    public boolean isBillPayScreen() {
        // True only for BillPayActivity and its subclasses.
        return this instanceof BillPayActivity;
    }

    public final void performLogout() {
        Application app = getApplication();
        SharedPrefs.getBoolean("glia_init");
        // On Android Q and later, GliaService is sent the stop-foreground action.
        if (app != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(app, GliaService.class);
            intent.setAction("stop foreground");
            ColorResolver.startForegroundService(app, intent);
        }
        Utils.setP2pOverrideAndResetCache(false);
        AppContextHolder.httpSimEnabled = false;
        // Cookies are removed and then synced through the legacy CookieSyncManager.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Clear out local storage.
        WebStorage.getInstance().deleteAllData();
        // Nor does the user's receipts session outlast the logout.
        SensibillSDK.INSTANCE.stop();
        // The session is marked logged out before the login screen starts.
        SessionState.getInstance().setLoggedIn(false);
        sessionTimer.cancelTimer();
        Intent intent = new Intent(getApplicationContext(),
            LoginActivity.class);
        // The timeout extras are added only for logouts caused by onSessionTimeout.
        if (timeoutLogout) {
            intent.putExtra("timeout", true);
            // Send redirection type for Session Timeout.
            intent.putExtra("KEY_SESSION_TIMEOUT_TYPE", sessionTimeoutType);
        }
        intent.putExtra("keyRestartGroup", true);
        // CLEAR_TOP removes the activities above an existing login screen instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        SharedPrefs.putLong(R.drawable.icon_log, "screenId");
        // Navigation history and registered commands are cleared, so nothing from the old session
        // is left.
        navigationHelper.reset();
        CommandRegistry.clearAll();

        AnalyticsTracker.onLogout(this);
        AnalyticsTracker.setUserId(SessionState.getInstance().userId);
        // The pending session key is emptied and that empty key is passed to analytics.
        SessionState.getInstance().pendingSessionKey = "";
        AnalyticsTracker.setSessionKey(SessionState.getInstance().pendingSessionKey);

        SessionState.getInstance().useTinAccounts = false;
        AnalyticsTracker.setTinAccounts(SessionState.getInstance().useTinAccounts);
    }

    public final void navigateToItem(MenuItem item) {
        // The navigation item is found by comparing its label with the menu item's title, not by
        // id.
        Item navItem =  NavigationManager.getBottomNavItems().stream()
            .filter(navFilter -> navFilter.fetchLabel().equals(item.getTitle()))
            .findAny().orElse(null);
        if (navItem != null) {
            menuNavigating = true;
            String featureId = navItem.getFeatureId();
            String accounts = StaticNavigationItem.ACCOUNTS.getId();
            // The accounts feature, compared without regard to case, is cached and opened through
            // ActivityLauncher. Every other item goes through NavigationManager.
            if (featureId != null && featureId.equalsIgnoreCase(accounts)) {
                Utils.cachedValue = featureId;
                ActivityLauncher.launch(navigationHelper, this, null);
            } else {
                NavigationManager.navigate(this, navItem);
            }
        }
        // Fragments are told about the navigation even when no item matched.
        notifyFragmentsNavigation();
    }

    public void notifyFragmentsNavigation() {
        if (fragments != null) {
            for (Integer id : fragments.keySet()) {
                OrientationAwareFragment fragment = fragments.get(id);
                if (fragment != null) {
                    // Null entries, possible from inflateContent, are skipped.
                    fragment.onNavigation();
                }
            }
        }
    }

    @Override
    public final void startActivity(Intent intent) {
        // Every launch from these screens sets resumedFromStop and uses the fade animation; the
        // method is final, so subclasses cannot change that.
        resumedFromStop = true;
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * This method removes the fragment reference.
     *
     * @param frameId
     */
    public final synchronized void removeFragment(int frameId) {
        if (fragments != null) {
            // Removing a frame id that is not registered does nothing.
            fragments.remove(frameId);
        }
    }

    public void applyTheme() {
        // Called before super.onCreate, so the light or dark theme covers the whole window.
        if (ColorContainer.getInstance().assetIsLight()) {
            setTheme(R.style.applicationTheme);
        } else {
            setTheme(R.style.applicationThemeDark);
        }
    }

    public final void inflateContent(int layout, int[] fragmentIds,
          boolean baseContentFullscreen) {
        if (!baseContentFullscreen) {
            // The layout is inflated without attaching and then added to dynamicContent, so the
            // base toolbar stays. Full-screen content replaces the whole content view instead.
            View view = getLayoutInflater().inflate(layout, dynamicContent,
                false);
            dynamicContent.addView(view);
        } else {
            setContentView(layout);
        }
        // The bottom bar is looked up only after the screen layout is in place.
        setupBottomNav();
        View gridviewcontainer = findViewById(R.id.gridviewcontainer);
        // The tablet grid is wired only when the container exists and is a GridContainer.
        if (DeviceCapabilities.isTablet() && gridviewcontainer != null
                && gridviewcontainer instanceof GridContainer) {
            gridView = (GridContainer) gridviewcontainer;
            gridView.setGridClickListener(this);
            gridView.bind(this);
        }
        View shadow = findViewById(R.id.header_drop_shadow);
        if (shadow != null && !ColorContainer.getInstance().getHasShadow()) {
            shadow.setVisibility(View.GONE);
        }
        // The map is built only once, and never for bill pay screens. A frame id with no fragment
        // in the layout maps to null.
        if (!isBillPayScreen() && fragments == null && fragmentIds != null
                && fragmentIds.length > 0) {
            int i = 0;
            fragments = new LinkedHashMap<>();
            FragmentManager fm = getSupportFragmentManager();
            for (; i < fragmentIds.length; i++) {
                fragments.put(fragmentIds[i],
                    (OrientationAwareFragment) fm.findFragmentById(fragmentIds[i]));
            }
        }
    }

    /**
     * Shows or hides the header under the toolbar (its drop shadow).
     */
    public final void setHeaderVisibility(int visibility) {
        View header = findViewById(R.id.header_drop_shadow);
        if (header != null) {
            header.setVisibility(visibility);
        }
    }

    public final void setFullScreenContent(ViewGroup view) {
        // The whole content view is replaced. dynamicContent still refers to the base layout's
        // container, which is then hidden.
        setContentView(view);
        dynamicContent.setVisibility(View.GONE);
        setupBottomNav();
        View shadow = findViewById(R.id.header_drop_shadow);
        if (shadow != null && !ColorContainer.getInstance().getHasShadow()) {
            shadow.setVisibility(View.GONE);
        }
    }

    public final void setupBottomNav() {
        bottomNavView =
            (BottomNavigationView) findViewById(R.id.bottom_nav_include);
        // Screens without a bottom bar stop here, leaving bottomNavView null.
        if (bottomNavView == null) {
            return;
        }
        if (SessionState.getInstance().loggedIn) {
            // The menu is rebuilt from the navigation items on each call while logged in.
            bottomNavView.getMenu().clear();
            List<Item> itemList =
                NavigationManager.getBottomNavItems();
            BottomNavigationMenuView menuView =
                    (BottomNavigationMenuView) bottomNavView.getChildAt(0);

            for (int i = 0; i < itemList.size(); i++) {
                final Item navigationItem = itemList.get(i);
                final MenuItem menuItem = bottomNavView.getMenu()
                        .add(Menu.NONE, i, Menu.NONE, navigationItem.fetchLabel());

                String iconUrl = navigationItem.getIconUrl();
                Drawable defaultDrawable = navigationItem.getDefaultDrawable();
                // Glide loads the icon from its URL into the menu item, using the default drawable
                // both while loading and on error.
                RequestBuilder<Drawable> requestBuilder = Glide
                        .with(Utils.context).load(iconUrl).placeholder(defaultDrawable).error(defaultDrawable);
                requestBuilder.into(new MenuItemIconTarget(menuItem));
                BottomNavigationItemView itemView =
                        (BottomNavigationItemView) menuView.getChildAt(i);
                // The navigation label is also the item's accessibility description.
                itemView.setContentDescription(navigationItem.fetchLabel());

                int notificationCount = NavBadgeHelper.getNotificationCount(navigationItem);
                if (notificationCount > 0) {
                    // Add badge. Each menu item was added with its loop index as id, so index i
                    // and id i name the same tab; the count is already positive here.
                    BadgeDrawable badge = bottomNavView.getOrCreateBadge(i);
                    badge.setVisible(true);
                    badge.setNumber(Math.max(0, notificationCount));
                }
            }
        }
    }

    /**
     * Injects the screen's dependencies; screens with nothing to inject keep this default.
     */
    public void inject() {
    }

    /**
     * @return the component that injects this screen
     */
    public Object generatedComponent() {
        // Each call creates a new component around this activity.
        return new app.di.ActivityComponent(this);
    }

    public void showErrorDialog(ErrorStatus error) {
        // The dialog's action gets an ActionDispatcher bound to this activity. It is shown with
        // its class's simple name as the tag.
        ErrorDialogFragment dialog = ErrorDialogFragment.newInstance(error,
                new ActionDispatcher(this));
        dialog.show(getSupportFragmentManager(),
            ErrorDialogFragment.class.getSimpleName());
    }
}
