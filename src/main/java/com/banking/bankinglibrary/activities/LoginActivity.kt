/*
 * Builds the login screen and keeps it in step with stored preferences, configuration and device
 * state. onCreate picks one of two layouts by Utils.isLoginConfigEnabled, may start a
 * BioCatchClient session, binds views and wires the bottom menu links. onResume then places the
 * login fragments, shows one-shot alerts carried as intent extras, and calls refreshLoginView,
 * which reapplies the logo, colours, pager pages, rooted-device blocking and deposit-insurance
 * text. In the non-config layout a LoginPagerAdapter holds a username page and, when fingerprint
 * login is set up, a fingerprint page; the page shown comes from saved state or a stored
 * preference. A downward fling, routed through dispatchTouchEvent while quick balance is switched
 * on, opens QuickBalanceActivity, and fingerprint events arriving through handleEvent reset the
 * page, show errors or refresh the view.
 */
package com.banking.bankinglibrary.activities

import app.device.DeviceCapabilities
import app.device.KeyboardVisibilityDetector
import app.device.MessageOfTheDayDialog
import app.device.RootDetector
import app.device.ServiceLocator
import app.device.SharedPrefs
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.o_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import compat.ColorResolver
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.FingerprintLoginFragment
import com.banking.bankinglibrary.activities.fragment.LoginFragment
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AlertDialogFragment
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.components.DIViewPager
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.controller.OrientationAwareFragment
import com.banking.bankinglibrary.epoxylogin.BiometricUtils
import com.banking.bankinglibrary.events.DialogConfirmationEvent
import com.banking.bankinglibrary.model.JSON.fiConfiguration.BioCatchConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration
import com.banking.bankinglibrary.navigation.NavigationManager
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.QuickBalanceManager
import com.banking.bankinglibrary.utils.Utils
import com.biocatch.client.android.sdk.BioCatchClient
import com.biocatch.client.android.sdk.contract.ExtendedOptions
import com.biocatch.client.android.sdk.contract.State
import com.viewpagerindicator.CirclePageIndicator
import logging.AppLogger
import java.util.ArrayList
import java.util.Objects
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import app.biometric.login.BiometricLoginFragment
import app.fingerprint.FingerPrintController
import fingerprint.FingerprintEvent
import kotlin.math.abs
import tracking.AnalyticsTracker
import biocatch.BioCatchSession
import theme.ThemeColors

/**
 * Manage login functionality.
 */
class LoginActivity : LoginActivityBase(), FingerprintLoginFragment.Callback, LoginFragment.LoginCallback {
    /**
     * Root of the layout, handed to KeyboardVisibilityDetector in onCreate; it is public lateinit,
     * so reading it before onCreate binds it throws.
     */
    lateinit var loginParentView: View

    /**
     * Shifted up and back by keyboardListener, and given a touch listener in onResume that resets
     * the login box offset.
     */
    lateinit var loginScrollView: ScrollView

    /**
     * Gets an adapter only when login config is disabled, and its currentItem is saved only in
     * that mode.
     */
    private lateinit var loginPager: DIViewPager

    /**
     * Built in onCreate from flingListener and fed touches from dispatchTouchEvent only while
     * quick balance is on.
     */
    private lateinit var gestureDetector: GestureDetector

    /**
     * Created only in non-config mode; every use below sits behind a !Utils.isLoginConfigEnabled()
     * check, because touching it in config mode would throw UninitializedPropertyAccessException.
     */
    private lateinit var pagerAdapter: LoginPagerAdapter

    /**
     * Bound to loginPager in non-config mode; its setCurrentItem is how this class moves between
     * login pages.
     */
    private lateinit var pageIndicator: CirclePageIndicator

    lateinit var brandLogoImage : ImageView

    lateinit var depositInsuranceTextView : TextView

    /**
     * Nullable because findViewById returns null when the inflated layout has no login_extension
     * view.
     */
    private var loginExtensionView: View? = null

    private lateinit var signUpLink: Button

    private lateinit var locationsLink: Button

    private lateinit var moreLink: Button

    private lateinit var menuBorderLeftView : View

    private lateinit var menuBorderRightView : View

    /**
     * -1 means there is no restored page; refreshLoginView uses a restored value once and then
     * sets it back to -1, so later refreshes fall back to the stored preference.
     */
    private var loginBoxPosition = -1

    /**
     * Counts onResume calls since creation and survives recreation through the instance state
     * bundle; isFirstStart relies on it.
     */
    private var activityStartCount = 0

    /**
     * Exposed as a plain Java field; stays 0 until onCreate resolves it, so nothing should read it
     * earlier.
     */
    @JvmField var whiteColor = 0

    @JvmField var blackColor = 0

    /**
     * Re-read from ThemeColors on every refreshLoginView and used as the page indicator fill when
     * the logo or a message of the day is shown.
     */
    private var brandColor = 0

    /**
     * Sets up views and listeners once per activity instance; per-visit state such as fragments,
     * alerts and colours is left to onResume and refreshLoginView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout chosen here decides which branch the rest of the class takes: epoxy layout
        // with fragment containers, or the pager layout with LoginPagerAdapter.
        if (Utils.isLoginConfigEnabled()) {
            inflateContent(R.layout.epoxy_login_activity_layout, null, true)
        } else {
            inflateContent(R.layout.login_activity_layout, null, true)
        }

        // A session starts only when both the URL and the vendor ID are configured; each onCreate
        // uses a fresh random UUID as the session ID.
        if(Utils.isBioCatchEnabled()) {
            val bioCatchConfiguration = ServiceLocator.getConfiguration(BioCatchConfiguration::class.java)
            val wupURL = bioCatchConfiguration.wupURL
            val vendorId = bioCatchConfiguration.vendorId
            if (wupURL != null && vendorId != null) {
                val context = this.application
                val sessionId = UUID.randomUUID().toString()
                val extendedOptions = ExtendedOptions()

                if (Utils.isBioCatchEnabled()) {
                    val bioCatchClient = BioCatchClient
                    // start is attempted only while the SDK reports STOPPED; in any other state an
                    // error is logged and the new session ID is not stored in BioCatchSession.
                    if (bioCatchClient.state.equals(State.STOPPED)) {
                        try {
                            bioCatchClient.start(
                                wupURL,
                                vendorId,
                                context,
                                sessionId,
                                extendedOptions,
                                this
                            )
                            // Stored only after start returns normally, so BioCatchSession holds
                            // the ID of a session that actually started.
                            BioCatchSession.setSessionId(sessionId)
                            BioCatchSession.setVendorId(vendorId)
                            AppLogger.getLogger().info("Starting BioCatch session with id: $sessionId")

                        } catch (e: Exception) {
                            // Any exception from start is logged and swallowed so the login screen
                            // still finishes building.
                            AppLogger.getLogger().error("Error starting BioCatch client ".plus(e))
                        }
                    } else {
                        AppLogger.getLogger()
                            .error("Error starting BioCatch client - SDK should be in the STOPPED state when calling start function.")
                    }
                }
            }
        }

        actionBarWrapper.setTitle(R.string.navigation_login)

        // flingListener is declared further down, but property initializers run during
        // construction, before onCreate, so it is already set here.
        gestureDetector = GestureDetector(this, flingListener)

        // Resolved before refreshLoginView or the touch and keyboard handlers need them, since
        // those paint with these colours.
        whiteColor = ColorResolver.getColor(this, R.color.white)
        blackColor = ColorResolver.getColor(this, R.color.black)

        loginParentView = findViewById(R.id.loginParent)
        loginScrollView = findViewById(R.id.scroll)
        loginPager = findViewById(R.id.loginpager)
        brandLogoImage = findViewById(R.id.imageBrandLogin)
        depositInsuranceTextView = findViewById(R.id.deposit_insurance_systems_textview)
        pageIndicator = findViewById(R.id.indicator)
        loginExtensionView = findViewById(R.id.login_extension)

        with(actionBarWrapper){
            this.isHomeEnabled = false
        }

        if (!Utils.isLoginConfigEnabled()) {
            pagerAdapter = LoginPagerAdapter(this)
            loginPager.adapter = pagerAdapter
            // Keeps neighbouring pages attached while swiping, so the login and fingerprint pages
            // are not torn down and rebuilt on each swipe.
            loginPager.offscreenPageLimit = 2
            pageIndicator.setViewPager(loginPager)
        }

        // The listener moves loginScrollView when the soft keyboard opens or closes over
        // loginParentView.
        val keyboardVisibilityDetector = KeyboardVisibilityDetector(loginParentView)
        keyboardVisibilityDetector.addListener(keyboardListener)

        // Set on every onCreate so that onResume checks the default keyboard again; onResume
        // clears it once the warning has been shown.
        SharedPrefs.putBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD", true)

        val menuView = findViewById<View>(R.id.login_menu)
        signUpLink = findViewById(R.id.sign_up_link)
        moreLink = menuView.findViewById(R.id.more_link)
        moreLink.text = Utils.getStringOrNull(R.string.navigation_more)
        locationsLink = menuView.findViewById(R.id.locations_link)
        moreLink.setOnClickListener(MoreClickListener())
        locationsLink.setOnClickListener(LocationsClickListener())
        menuBorderRightView = findViewById(R.id.login_menu_item_border_right)
        menuBorderLeftView = findViewById(R.id.login_menu_item_border_left)

        // The More link is shown only if some navigation item is named "more", compared
        // case-insensitively.
        if (NavigationManager.getItems().stream().anyMatch { navigationItem -> "more".equals(navigationItem.navigationItemTO.name, true) }) {
            moreLink.visibility = View.VISIBLE
            moreLink.setOnClickListener(MoreClickListener())
        } else{
            moreLink.visibility = View.GONE
        }

        val fiSpecificConfiguration = ServiceLocator.getConfiguration(
            FISpecificConfiguration::class.java
        )
        // Config mode shows sign-up when LoginPageConfiguration has a registration link; the pager
        // mode instead needs a non-empty mobile registration URL.
        if(Utils.isLoginConfigEnabled()){
            val loginConfigs = ServiceLocator.getConfiguration(LoginPageConfiguration::class.java)
            if(loginConfigs != null && loginConfigs.registrationData.link !=null ){
                signUpLink.visibility = View.VISIBLE
                signUpLink.setOnClickListener(RegistrationClickListener())
            }else{
                signUpLink.visibility = View.GONE
            }
        }else {
            if (!TextUtils.isEmpty(fiSpecificConfiguration.mobileRegistration.url)) {
                signUpLink.visibility = View.VISIBLE
                signUpLink.setOnClickListener(RegistrationClickListener())
            } else {
                signUpLink.visibility = View.GONE
            }
        }
    }


    /**
     * setIntent makes onResume, which runs after this, read extras from the newest intent rather
     * than the one that created the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        setIntent(intent)

        if (intent != null) {
            // The extra is removed before posting so a later resume does not show the timeout
            // message again; postAtFrontOfQueue runs it ahead of work already queued on the main
            // thread.
            if (intent.getBooleanExtra("timeout", false)) {
                intent.removeExtra("timeout")
                Handler().postAtFrontOfQueue { LoginManager.displaySessionTimeoutMessage(this) }
            }
        }
    }

    private val flingListener = object : SimpleOnGestureListener() {

        // Returning true on down lets GestureDetector keep tracking the gesture so onFling can be
        // reported.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            try {
                // e1 can be null; the !! then throws, the empty catch absorbs it, and the fling is
                // ignored.
                val diffY = e2.y - e1!!.y
                val diffX = e2.x - e1.x
                // Vertical travel above 5000 px is ignored. To count, the fling must drift under
                // 100 px sideways, move more than 50 px down and have vertical speed above 10.
                // Example: y from 200 to 400, x drift 30, velocityY 800 gives diffY 200 and opens
                // quick balance; an upward fling has negative diffY and never matches.
                if (abs(diffY) > 5000.0f) {
                return false
                }
                if (abs(diffX) < 100.0f && diffY > 50.0f && abs(
                        velocityY
                    ) > 10.0f) {
                    // Other code can set swipeDisabled to block the quick balance screen while the
                    // gesture is still detected.
                    if (!swipeDisabled) {
                        startActivity(
                            Intent(
                                applicationContext,
                                QuickBalanceActivity::class.java
                            )
                        )
                    }
                }
            } catch (exception: Exception) {
            }
            // Returns false whether or not QuickBalanceActivity was started.
            return false
        }
    }

    /**
     * Public Java field read by flingListener; false lets a downward fling open quick balance.
     */
    @JvmField
    var swipeDisabled = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // super runs first so child views always get the touch as usual.
        var result = super.dispatchTouchEvent(ev)
        // Only when the feature is enabled, is_quickbalance_on is stored as true and qb_enabled_id
        // exists does the detector see the event, and then its return value replaces the one from
        // super.
        if (QuickBalanceManager.isQuickBalanceFeatureEnabled()) {
            if (SharedPrefs.contains("is_quickbalance_on") && SharedPrefs.getBoolean(
                    "is_quickbalance_on"
                ) && SharedPrefs.contains("qb_enabled_id")) {
                result = gestureDetector.onTouchEvent(ev)
            }
        }
        return result
    }

    /**
     * Runs on every return to the screen: places fragments, refreshes the view, shows pending
     * alerts from intent extras and checks the keyboard.
     */
    override fun onResume() {
        super.onResume()

        actionBarWrapper.setTitle(R.string.navigation_login)

        if (Utils.isLoginConfigEnabled()) {
            // Fewer than two fragments means they have not been added yet, so new instances are
            // shown; otherwise the existing LoginFragment and BiometricLoginFragment are shown
            // again, so no duplicates are added.
            if (this.supportFragmentManager.fragments.size < 2) {
                showFragment(LoginFragment(), R.id.loginFragment_container_view)
                showFragment(BiometricLoginFragment(), R.id.biometric_fragment_container)
            } else {
                for (iterator in this.supportFragmentManager.fragments) {
                    when (iterator) {
                        is LoginFragment -> {
                            showFragment(iterator, R.id.loginFragment_container_view)
                        }
                        is BiometricLoginFragment -> {
                            showFragment(iterator, R.id.biometric_fragment_container)
                        }
                        else -> {

                        }
                    }
                }
            }
            // In config mode the login box is always made visible with a white background, which
            // also enables the touch listener set up further down.
            val loginBoxView = findViewById<View>(R.id.login_box_layout)
            loginBoxView.visibility = View.VISIBLE
            loginBoxView.setBackgroundColor(whiteColor)
        }

        // Start the BioCatch session, once the user returns to this activity
        if (Utils.isBioCatchEnabled()) {
            // Runs on every resume, so the session follows the current value of
            // Utils.isBioCatchEnabled.
            BioCatchSession.startSession()
        } else {
            BioCatchSession.stopSession()
        }

        // Incremented before anything calls isFirstStart, so the first resume of a fresh activity
        // sees a count of 1.
        activityStartCount++

        val switchUserButton: ImageButton? = findViewById(R.id.switch_user)
        // The button is shown only when both stored flags are true; a layout without switch_user
        // is left alone.
        if (SharedPrefs.getBoolean(o_2.T(true)) && SharedPrefs.getBoolean(
                o_2.T(false)
            ) && switchUserButton != null) {
            switchUserButton.visibility = View.VISIBLE
        } else if (switchUserButton != null) {
            switchUserButton.visibility = View.GONE
        }

        refreshLoginView()

        AnalyticsTracker.trackResume(this)
        AnalyticsTracker.trackState(IfsAppState.LOGIN)

        val loginbox = findViewById<View>(R.id.login_box_layout)
        // On ACTION_DOWN inside the scroll view, if the login box is scaled below 1 its vertical
        // offset is reset to 0 one millisecond later. The listener returns false so scrolling
        // still works.
        if (loginbox.visibility == View.VISIBLE) {
            val handler = Handler()
            val triggered = AtomicBoolean(false)
            if (loginScrollView != null) {
                loginScrollView.setOnTouchListener(object : View.OnTouchListener {
                    @SuppressLint("ClickableViewAccessibility")
                    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                        // Moves the login box back to its original position after a touch on the screen.
                        if (event!!.action == MotionEvent.ACTION_DOWN) {
                            if (!triggered.get()) {
                                if (loginbox.scaleY < 1) {
                                    triggered.set(true)
                                    handler.postDelayed({ loginbox.translationY = 0f }, 1)
                                    triggered.set(false)
                                }
                            }
                        }
                        return false
                    }
                })
            }
        }

        val intent = intent
        if (intent != null) {
            // Each of these one-shot extras is removed before its dialog is shown, so resuming
            // again does not repeat the alert.
            if (intent.getBooleanExtra("too_many_attempts", false)) {
                intent.removeExtra("too_many_attempts")
                val tryLabel =
                    Utils.getErrorMessageLabel(Utils.getStringOrNull(R.string.multiple_invalid_login_attempts))
                // Uses the error message label if one exists; if it is empty, one of four fixed
                // strings is chosen. Example: recovery available and no contact info gives
                // locked_user_alert_message_with_unlock_option_only.
                var message: String? = if (tryLabel != null) tryLabel.string else ""
                if (TextUtils.isEmpty(message)) {
                    if (Utils.isCredentialRecoveryAvailable()) {
                        if (Utils.hasContactInfo()) {
                            message = Utils.getStringOrNull(R.string.locked_user_alert_message_with_unlock_and_fi_contact_info)
                        } else {
                            message = Utils.getStringOrNull(R.string.locked_user_alert_message_with_unlock_option_only)
                        }
                    } else {
                        if (Utils.hasContactInfo()) {
                            message = Utils.getStringOrNull(R.string.locked_user_alert_message_with_fi_contact_info_only)
                        } else {
                            message = Utils.getStringOrNull(R.string.locked_user_alert_message_generic)
                        }
                    }
                }
                val unlockLabel = Utils.getStringOrNull(R.string.unlock_login_label)
                val dialogFragment: AlertDialogFragment
                // With credential recovery the dialog offers an unlock button that sends
                // DialogConfirmationEvent(0) and a close button; without it there is only a single
                // OK button and no event.
                if (Utils.isCredentialRecoveryAvailable()) {
                    dialogFragment = AlertDialogFragment.Builder(message)
                        .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry))
                        .setPositiveText(unlockLabel)
                        .setEvent(DialogConfirmationEvent(0))
                        .setNegativeText(Utils.getStringOrNull(R.string.close))
                        .setCancelEvent(null)
                        .build()
                } else {
                    dialogFragment = AlertDialogFragment.Builder(message)
                        .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry))
                        .setPositiveText(Utils.getStringOrNull(R.string.dialog_fragment_positive_button))
                        .setEvent(null)
                        .build()
                }
                dialogFragment.show(supportFragmentManager, LoginFragment::class.java.simpleName)
                // FORCE_LOGOUT is cleared after the alert is shown, and the service_stopped and
                // user_on_hold alerts below do the same.
                SharedPrefs.putBoolean("FORCE_LOGOUT", false)
            }
        }

        if (intent != null) {
            if (intent.getBooleanExtra("service_stopped", false)) {
                intent.removeExtra("service_stopped")
                AlertDialogFragment.Builder(Utils.getStringOrNull(R.string.AlertMessage_Service_Stopped))
                    .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry))
                    .setPositiveText(Utils.getStringOrNull(R.string.dialog_fragment_positive_button))
                    .setEvent(null)
                    .build().show(supportFragmentManager, LoginFragment::class.java.simpleName)
                SharedPrefs.putBoolean("FORCE_LOGOUT", false)
            }
        }

        if (intent != null) {
            if (intent.getBooleanExtra("user_on_hold", false)) {
                intent.removeExtra("user_on_hold")
                AlertDialogFragment.Builder(Utils.getStringOrNull(R.string.ER25108))
                    .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry))
                    .setPositiveText(Utils.getStringOrNull(R.string.dialog_fragment_positive_button))
                    .setEvent(null)
                    .build().show(supportFragmentManager, LoginFragment::class.java.simpleName)
                SharedPrefs.putBoolean("FORCE_LOGOUT", false)
            }
        }

        // Visibility depends only on the wave-2 flag, while LocationsClickListener also accepts a
        // configured location URL when choosing its target.
        if (Utils.isWave2LocationsEnabled()) {
            locationsLink.visibility = View.VISIBLE
            locationsLink.text = Utils.getNavigationLabel(StaticNavigationItem.LOCATIONS.id)
            locationsLink.contentDescription = Utils.getNavigationLabel(StaticNavigationItem.LOCATIONS.id)
        } else {
            locationsLink.visibility = View.GONE
        }

        // Reapplied on each resume so the label and its accessibility text follow the current
        // navigation labels.
        signUpLink.text = Utils.getNavigationLabel("SignUp")
        signUpLink.contentDescription = Utils.getNavigationLabel("SignUp")

        // Looks up the default input method in Settings.Secure and finds it among the enabled
        // ones. If it lacks FLAG_SYSTEM it counts as third-party; if it is not in the list it
        // counts as system. The warning is shown only for a third-party keyboard on a device
        // without biometrics, and the flag is then cleared, so it shows at most once per onCreate.
        if (SharedPrefs.getBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD")) {
            val imeManager = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val defaultInputMethodPackageName = Settings.Secure.getString(
                applicationContext.contentResolver,
                Settings.Secure.DEFAULT_INPUT_METHOD
            )
            var defaultInputIsASystemIME = true
            val inputMethodInfos = imeManager.enabledInputMethodList
            for (inputMethodInfo in inputMethodInfos) {
                // The masked AND isolates the system bit; a result other than FLAG_SYSTEM means
                // the input method's app is not a system app.
                if (inputMethodInfo.id == defaultInputMethodPackageName && inputMethodInfo.serviceInfo.applicationInfo.flags.and(
                        ApplicationInfo.FLAG_SYSTEM
                    ) != ApplicationInfo.FLAG_SYSTEM) {
                    defaultInputIsASystemIME = false
                    break
                }
            }
            if (!defaultInputIsASystemIME && !BiometricUtils.isBiometricAvailable(
                    applicationContext
                )) {
                val dialogFragment = AlertDialogFragment.Builder(Utils.getStringOrNull(R.string.AlertMessage_Use_Default_Keyboard))
                    .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Warning))
                    .setPositiveText(Utils.getStringOrNull(R.string.dialog_fragment_positive_button))
                    .setEvent(null)
                    .build()
                dialogFragment.show(supportFragmentManager, LoginFragment::class.java.simpleName)
                SharedPrefs.putBoolean("NOTIFY_USER_ON_CUSTOM_KEYBOARD", false)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.trackPause()

        // Applies a fade to the transition away from this screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Restores the counters and re-registers restored fragments under their ids before super runs,
     * so that removeFragment and getFragment can find them. In config mode no page is saved, so
     * loginBoxPosition becomes 0 there, but it is only read in pager mode.
     */
    override fun onRestoreInstanceState(outState: Bundle) {
        loginBoxPosition = outState.getInt("LOGIN_BOX_POS_KEY", 0)
        activityStartCount = outState.getInt("ACTIVITY_START_COUNT", 0)
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is LoginFragment) {
                registerFragment(fragment, R.id.login_fragment_id)
            } else if (fragment is FingerprintLoginFragment) {
                registerFragment(fragment, R.id.fingerprint_login_fragment_id)
            }
        }

        super.onRestoreInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (!Utils.isLoginConfigEnabled()) {
            // Saved only in pager mode, because loginPager has no adapter in config mode.
            outState.putInt("LOGIN_BOX_POS_KEY", loginPager.currentItem)
        }
        outState.putInt("ACTIVITY_START_COUNT", activityStartCount)
    }

    /**
     * Calls onResume directly on the biometric fragment so it reloads its state for the new user.
     */
    override fun onUserSwitchRequested() {
       getFragment(R.id.biometric_fragment_container).onResume()
    }

    override fun isFirstStart(): Boolean {
        // Example: the first resume gives 1 and true. After recreation the restored count of 1
        // becomes 2 on the next resume, so the result is false.
        return activityStartCount == 1
    }

    override fun handleEvent(event: FingerprintEvent) {
        // Code 7 of an authentication state change and a completed login both return the pager to
        // the username page at defaultIndex. A file write error opens a dialog that can only be
        // closed with OK, and a refresh event rebuilds the view.
        when (event.type) {
            FingerprintEvent.Type.AUTHENTICATION_STATE_CHANGED -> {
                val code = event.code
                if (code == 7) {
                    pageIndicator.setCurrentItem(defaultIndex)
                }
            }
            FingerprintEvent.Type.LOGIN_COMPLETE -> {
                pageIndicator.setCurrentItem(defaultIndex)
            }
            FingerprintEvent.Type.FILE_WRITE_ERROR -> {
                val errorMessage = event.message

                val alertDialogBuilder = AlertDialog.Builder(this)

                // Adding title to the alert dialog
                alertDialogBuilder.setTitle(Utils.getStringOrNull(R.string.Dialog_Error_Msg_Title)).setMessage(
                    errorMessage
                )
                    .setPositiveButton(Utils.getStringOrNull(R.string.AlertButton_OK),
                        DialogInterface.OnClickListener { arg0, _ -> arg0.dismiss() })

                val alertDialog = alertDialogBuilder.create()
                alertDialog.apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }.show()
            }
            FingerprintEvent.Type.REFRESH_LOGIN_SCREEN -> {
                refreshLoginView()
            }
            else -> { /* no action needed*/ }
        }
    }

    /**
     * Rebuilds everything that depends on preferences or theme; it is called from onResume and on
     * REFRESH_LOGIN_SCREEN, so each step must give the same result when repeated.
     */
    fun refreshLoginView() {
        // A pending login_to_display value is copied into the preference read during page
        // selection below and then removed, so it applies once.
        if (SharedPrefs.contains("login_to_display")) {
            SharedPrefs.putString(o_2.N(), SharedPrefs.getString("login_to_display"))
            SharedPrefs.remove("login_to_display")
        }

        // Loads the stored logo URL, or an empty string when none is stored, into the logo view,
        // with LoginImageLoadListener getting the load result.
        val url = SharedPrefs.getString("KEY_LOGIN_IMAGE_CURRENT_URL", "")
        com.bumptech.glide.Glide.with(this)
            .load(url)
            .listener(LoginImageLoadListener(this, url))
            .into(brandLogoImage)

        brandColor = ThemeColors.primaryColor()

        // Removes every fragment registered for the current entries and clears the list before
        // pages are added again below; getItemPosition returning POSITION_NONE makes the pager
        // drop its old pages.
        if (!Utils.isLoginConfigEnabled()) {
            pageIndicator.setFillColor(ThemeColors.primaryColor())
            val size = pagerAdapter.fragmentEntries.size
            for (i in 0 until size) {
                removeFragment(pagerAdapter.fragmentEntries[i].fragmentId)
            }
            pagerAdapter.fragmentEntries.clear()
        }

        signUpLink.setBackgroundColor(ThemeColors.loginMenuItemColor())
        signUpLink.backgroundTintList = ColorConfig.getPrimaryTintList()
        moreLink.setBackgroundColor(ThemeColors.loginMenuItemColor())
        moreLink.backgroundTintList = ColorConfig.getPrimaryTintList()
        locationsLink.setBackgroundColor(ThemeColors.loginMenuItemColor())
        locationsLink.backgroundTintList = ColorConfig.getPrimaryTintList()

        menuBorderRightView.setBackgroundColor(
            SharedPrefs.getInt(
                Utils.getIntegerResource(
                    R.color.login_menu_item_border
                ), "login_menu_item_border_color"))
        menuBorderLeftView.setBackgroundColor(
            SharedPrefs.getInt(
                Utils.getIntegerResource(
                    R.color.login_menu_item_border
                ), "login_menu_item_border_color"))

        // If the flag cannot be read, the exception is absorbed, logging settings are refreshed
        // and detection is treated as off.
        val jailbreakDetectionEnabled: Boolean = try {
            Utils.getBooleanResource(R.bool.jailbreak_detection_enabled)
        } catch (exception : Exception) {
            exception.message
            Utils.refreshLogSetting()
            false
        }

        // On a rooted device with detection on, the login box is hidden and the error screen
        // shown. requireNonNull throws if no warning label is configured, and an empty label keeps
        // the layout's own text.
        if (jailbreakDetectionEnabled && RootDetector.isDeviceRooted) {
            findViewById<View>(R.id.login_box_layout).visibility = View.GONE
            findViewById<View>(R.id.rooted_device_error_screen).visibility = View.VISIBLE
            val compromisedDeviceMessageTextView =
                findViewById<TextView>(R.id.rooted_device_error_text)
            val compromisedDeviceWarningLabel =
                (ServiceLocator.getConfiguration(FISpecificConfiguration::class.java) as FISpecificConfiguration).security.compromisedDeviceWarningLabel
            val message = Objects.requireNonNull(compromisedDeviceWarningLabel).string
            if (!TextUtils.isEmpty(message)) {
                compromisedDeviceMessageTextView.text = message
            }
        } else {
            if (!Utils.isLoginConfigEnabled()) {
                // The fingerprint page needs the controller to report fingerprint enabled and a
                // stored value under the key from o_2.P().
                val fingerprintLoginEnabled = FingerPrintController.isFingerprintEnabled && SharedPrefs.contains(o_2.P())

                // Entries are added in order, so the username page is always index 0 and, if
                // added, the fingerprint page index 1.
                pagerAdapter.addFragment(LoginFragment::class.java, R.id.login_fragment_id)

                if (fingerprintLoginEnabled) {
                    pagerAdapter.addFragment(
                        FingerprintLoginFragment::class.java,
                        R.id.fingerprint_login_fragment_id)
                }

                // The indicator is hidden but keeps its space when only one page exists.
                if (!fingerprintLoginEnabled) {
                    pageIndicator.visibility = View.INVISIBLE
                } else {
                    pageIndicator.visibility = View.VISIBLE
                }

                // Select the page indicated by user settings.
                if (loginBoxPosition == -1) {
                    // The stored type picks the page. Example: with both pages,
                    // "fingerprint_login" selects index 1; any other value, including an empty
                    // one, selects defaultIndex.
                    val boxType = SharedPrefs.getString(o_2.N(), "")
                    when (boxType) {
                        "fingerprint_login" -> {
                            pageIndicator.setCurrentItem(pagerAdapter.indexOf(R.id.fingerprint_login_fragment_id))
                        }
                        "username_login" -> {
                            pageIndicator.setCurrentItem(pagerAdapter.indexOf(R.id.login_fragment_id))
                        }
                        else -> {
                            pageIndicator.setCurrentItem(defaultIndex)
                        }
                    }
                } else {
                    pageIndicator.setCurrentItem(loginBoxPosition)
                    loginBoxPosition = -1
                }
                // Dots take the brand colour over a visible logo and white otherwise.
                if (isBrandLogoVisible()) {
                    pageIndicator.setFillColor(brandColor)
                } else {
                    pageIndicator.setFillColor(whiteColor)
                }
            }

            // When a message of the day exists and the layout has the extension view, the
            // extension turns white and the dots switch to the brand colour, overriding the choice
            // above.
            if (!TextUtils.isEmpty(MessageOfTheDayDialog.getMessageOfTheDay2(false))) {
                if (loginExtensionView != null) {
                    loginExtensionView!!.setBackgroundColor(whiteColor)
                    pageIndicator.setFillColor(brandColor)
                }
            }
        }

        // The resource holds a comma-separated list of codes. Each recognised code appends its
        // display text plus a space and its accessibility text, in list order. Example: "FDIC,
        // EHL" gives the FDIC text, a space, the EHL text and a space. Unknown codes are ignored.
        val systems =
            Utils.getStringOrNull(R.string.deposit_insurance_systems).trim().split(",").toTypedArray()
        val customSystem = Utils.getStringOrNull(R.string.deposit_insurance_systems_custom).trim()
        var depositInsuranceSystems = ""
        var accessibilitySystems = ""

        if (systems.isNotEmpty()) {
            for (system in systems) {
                // The predicate trims spaces and control characters from both ends of each code.
                val trimmedSystem = system.trim { it <= ' ' }
                if (!TextUtils.isEmpty(trimmedSystem)) {
                    if (trimmedSystem.equals("NCUA", ignoreCase = true)) {
                        depositInsuranceSystems = StringBuilder(depositInsuranceSystems).append(Utils.getStringOrNull(R.string.deposit_insurance_systems_text_NCUA)).append(" ").toString()
                        accessibilitySystems = StringBuilder(accessibilitySystems).append(Utils.getStringOrNull(R.string.deposit_insurance_systems_accessiblity_text_NCUA)).toString()
                    }
                    if (trimmedSystem.equals("FDIC", ignoreCase = true)) {
                        depositInsuranceSystems = StringBuilder(depositInsuranceSystems).append(Utils.getStringOrNull(R.string.deposit_insurance_systems_text_FDIC)).append(" ").toString()
                        accessibilitySystems = StringBuilder(accessibilitySystems).append(Utils.getStringOrNull(R.string.deposit_insurance_systems_accessiblity_text_FDIC)).toString()
                    }
                    if (trimmedSystem.equals("EHL", ignoreCase = true)) {
                        depositInsuranceSystems = StringBuilder(depositInsuranceSystems).append(Utils.getStringOrNull(R.string.deposit_insurance_systems_text_EHL)).append(" ").toString()
                        accessibilitySystems = StringBuilder(accessibilitySystems).append(Utils.getStringOrNull(R.string.deposit_insurance_systems_text_EHL)).toString()
                    }
                    if (trimmedSystem.equals("EHO", ignoreCase = true)) {
                        depositInsuranceSystems = StringBuilder(depositInsuranceSystems).append(Utils.getStringOrNull(R.string.deposit_insurance_systems_text_EHO)).append(" ").toString()
                        accessibilitySystems = StringBuilder(accessibilitySystems).append(Utils.getStringOrNull(R.string.deposit_insurance_systems_text_EHO)).toString()
                    }
                    // CUSTOM adds the custom text only when it is longer than one character, and
                    // no space is added after it.
                    if (trimmedSystem.equals("CUSTOM", ignoreCase = true) && customSystem.length > 1) {
                        depositInsuranceSystems = "$depositInsuranceSystems$customSystem"
                        accessibilitySystems = "$accessibilitySystems$customSystem"
                    }
                }
            }
        }
        // When no recognised code is found, the text view is left as the layout set it.
        if (!TextUtils.isEmpty(depositInsuranceSystems)) {
            depositInsuranceTextView.text = depositInsuranceSystems
            depositInsuranceTextView.contentDescription = accessibilitySystems
            depositInsuranceTextView.visibility = View.VISIBLE
            if (isBrandLogoVisible()) {
                depositInsuranceTextView.setTextColor(blackColor)
            } else {
                depositInsuranceTextView.setTextColor(whiteColor)
            }
        }
    }

    private fun isBrandLogoVisible(): Boolean {
        return brandLogoImage.visibility == View.VISIBLE
    }

    /**
     * Manages listening for changes to the visibility of the soft keyboard above the login screen.
     */
    private val keyboardListener: KeyboardVisibilityDetector.KeyboardListener = object : KeyboardVisibilityDetector.KeyboardListener {
        // Example: a display height of 2000 px gives an offset of 2000 × 0.5 / 2 = 500, so the
        // scroll view moves up 500 px, a quarter of the screen.
        override fun onKeyboardOpened(keyboardHeight: Int) {
            // If not on a tablet, and the orientation is portrait and is using the brand logo.
            if (!DeviceCapabilities.isTablet() && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT && isBrandLogoVisible()) {
                // Moves the form up by a quarter of the display height.
                val offset = (Utils.getDisplayHeight() * 0.5f / 2.0f).toInt()
                loginScrollView.translationY = (-offset).toFloat()
            }
        }

        override fun onKeyboardClosed() {
            // If not on a tablet, and the orientation is portrait and is using the brand logo.
            if (!DeviceCapabilities.isTablet() && resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT && isBrandLogoVisible()) {
                // Undoes the shift from onKeyboardOpened under the same conditions, so the two
                // stay paired only if orientation and logo visibility have not changed in between.
                loginScrollView.translationY = 0f
            }
        }
    }

    private inner class MoreClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            startActivity(Intent(applicationContext, MoreOptionsActivity::class.java))
        }
    }

    private inner class RegistrationClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            startActivity(Intent(applicationContext, RegistrationActivity::class.java))
        }
    }

    private inner class LocationsClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Routes through NavigationManager with the Locations label and the "login_screen"
            // source when wave-2 locations or a configured URL applies, and otherwise opens
            // LocationActivity directly.
            val unSecureLoginConfiguration = ServiceLocator.getConfiguration(
                UnSecureLoginConfiguration::class.java
            )
            val isLocationUrlConfigured =
                unSecureLoginConfiguration != null && unSecureLoginConfiguration.isLocationUrlConfigured
            if (Utils.isWave2LocationsEnabled() || isLocationUrlConfigured) {
                NavigationManager.navigate(
                    this@LoginActivity, Utils.getNavigationLabel(
                        StaticNavigationItem.LOCATIONS.id
                    ), "login_screen"
                )
            } else {
                startActivity(Intent(applicationContext, LocationActivity::class.java))
            }
        }
    }

    override fun isBillPayScreen(): Boolean {
        return true
    }

    /**
     * A FragmentPagerAdapter in behaviour mode 0 that builds each page by class name only when the
     * pager asks for it, and registers every created fragment with the activity under its entry
     * id.
     */
    private inner class LoginPagerAdapter internal constructor(
        private val activity: IFSActivityController
    ) : FragmentPagerAdapter(
        activity.supportFragmentManager, 0) {

        /**
         * List order is page order, so an entry's position is its pager index.
         */
        val fragmentEntries: MutableList<FragmentEntry>

        inner class FragmentEntry(
            internal val fragmentClass: Class<*>,
            internal val fragmentId: Int
        ) {
            // Always null, so fragments are created without arguments.
            internal val fragmentArguments: Bundle? = null
        }

        init {
            fragmentEntries = ArrayList()
        }

        override fun getItem(i: Int): Fragment {
            val entry = fragmentEntries[i]
            // Instantiation by class name needs a public no-argument constructor, and the cast
            // throws ClassCastException for a class that is not an OrientationAwareFragment.
            val fragment = Fragment.instantiate(activity, entry.fragmentClass.name, entry.fragmentArguments)
            registerFragment(fragment as OrientationAwareFragment, entry.fragmentId)
            return fragment
        }

        override fun getCount(): Int {
            return fragmentEntries.size
        }

        fun addFragment(fragmentClass: Class<*>, fragmentId: Int) {
            fragmentEntries.add(FragmentEntry(fragmentClass, fragmentId))
            // Notifies the pager and redraws the indicator so the dot count matches the new entry
            // count.
            notifyDataSetChanged()
            pageIndicator.invalidate()
        }

        // Position of the first entry with the given id, or the entry count if there is none.
        fun indexOf(fragmentId: Int): Int {
            // Example: with entries [username, fingerprint], indexOf for the fingerprint id is 1,
            // and with only [username] it also returns 1.
            var index = 0
            val iterator = fragmentEntries.iterator()
            while (iterator.hasNext() && iterator.next().fragmentId != fragmentId) {
                index++
            }
            return index
        }

        override fun getItemPosition(obj: Any): Int {
            // -2 is POSITION_NONE, so after notifyDataSetChanged the pager recreates every page,
            // which refreshLoginView needs after clearing and rebuilding the entries.
            return -2
        }
    }

    companion object {
        /**
         * Index 0 is always the username page, because refreshLoginView adds it first.
         */
        private const val defaultIndex = 0
    }
}
