/*
 * Hosts the receipts feature. A handler fragment shows while an access id is fetched, and then the
 * receipts SDK's web UI replaces it in a second frame. setupSensibill moves the SDK forward one
 * state per call, from initialize to start to showing the UI. The token provider and SDK listeners
 * are given this activity so they can report back. onAccessTokenResult stores each token it
 * receives and answers the waiting tokenListener. A transaction observer forwards captured
 * receipts to the handler fragment. The listeners and the observer are dropped in onDestroy.
 */
package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.View
import app.registry.SessionState
import androidx.activity.o_2
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.ReceiptsHandlerFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.datacontainer.receipts.IntegrationUserDataContainer
import com.banking.bankinglibrary.model.request.beans.IntegrationUserInfoObj
import com.banking.bankinglibrary.model.request.beans.IntegrationUserTokenInfoObj
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.bankinglibrary.utils.Utils
import app.device.SharedPrefs
import logging.AppLogger
import com.priverio.core.CoreState
import com.priverio.core.InitializationBuilder
import com.priverio.core.SensibillSDK
import com.priverio.core.TransactionDataObserver
import com.priverio.core.configuration.FunctionalConfiguration
import com.priverio.rest.network.DefaultEnvironment
import com.priverio.web.data.UiFinishReason
import com.priverio.web.ui.WebUiFragment
import com.priverio.web.ui.WebUiNetworkErrorFragment

class ReceiptsActivity : IFSActivityController(), ReceiptsHandlerFragment.ReceiptsSetupListener, WebUiFragment.Listener {
    /**
     * Pending answer for an SDK token request. onAccessTokenResult completes or cancels it, and
     * after onDestroy it is null.
     */
    var tokenListener: StringResultCallback? = null
    /**
     * Created in onCreate and passed to the SDK builder. An initialization in setupSensibill
     * before onCreate would register a null track listener.
     */
    var trackEventListener: o_2? = null

    /**
     * Taken from the inflated layout in onCreate, so calls from the observer or retryRequest are
     * valid only after that.
     */
    lateinit var receiptsHandlerFragment: ReceiptsHandlerFragment

    override fun getStaticNavigationItem(): StaticNavigationItem? {
        return StaticNavigationItem.RECEIPTS
    }

    override fun onResume() {
        super.onResume()
        Utils.addKnownFeature("receipts_feature")
        // On each resume with the SDK already started, the web UI is shown again.
        // startWebUiFragment's tag check stops a second fragment from being added.
        if (SensibillSDK.getState() === CoreState.STARTED) {
            startWebUiFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_receipts, intArrayOf(R.id.receipts_handler_fragment), false)
        val fm = supportFragmentManager
        receiptsHandlerFragment = fm.findFragmentById(R.id.receipts_handler_fragment) as ReceiptsHandlerFragment
        setActionBarTitle(actionBarTitle)
        // When the screen was opened as a bottom navigation item, sessionActive is true and the
        // home/up button is disabled.
        sessionActive = intent.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false)
        actionBarWrapper.setHomeEnabled(!sessionActive)
        trackEventListener = o_2()
        // An SDK set up by an earlier receipts screen asks this one for tokens and tells it of
        // captures.
        (SensibillSDK.initializer?.tokenProvider as? ReceiptsTokenProvider)?.activity = this
        // While the SDK is STOPPED, no observer is set here.
        if (SensibillSDK.getState() !== CoreState.STOPPED) {
            setUpTransactionObserver()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listeners and the SDK's transaction observer are cleared so that SDK callbacks
        // after destroy do not reach this activity.
        tokenListener = null
        trackEventListener = null
        SensibillSDK.setTransactionDataObserver(null)
    }

    override fun onDisplayNetworkError(show: Boolean) {
        val sensibillFragment = WebUiNetworkErrorFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // The error fragment replaces whatever is in the SDK frame, including a WebUiFragment
        // added under its own tag.
        transaction.replace(R.id.receipts_sensibill_fragment_frame, sensibillFragment, "RECEIPTS_ERROR_TAG")
        transaction.commit()
    }

    override fun onRequestFinish(reason: UiFinishReason) {
        // The activity closes for every finish reason. The reason is not examined.
        finish()
    }

    override fun setSensibillFrameVisibility(visibility: Int) {
        findViewById<View>(R.id.receipts_sensibill_fragment_frame).visibility = visibility
    }

    override fun setReceiptsHandlerVisibility(visibility: Int) {
        findViewById<View>(R.id.receipts_handler_frame).visibility = visibility
    }

    /**
     * Advances the SDK by exactly one step, based on its state. STOPPED builds an initializer
     * (search in the receipt list, this activity's track listener and a token provider) and calls
     * initialize. INITIALIZED calls start. STARTED shows the web UI. For example, on a first visit
     * the SDK is STOPPED, so one call only initializes it. Any other state does nothing.
     */
    override fun setupSensibill(accessId: String) {
        accessId?.run {
            if (SensibillSDK.getState() === CoreState.STOPPED) {
                val functionalConfiguration = FunctionalConfiguration().apply {
                    showSearchInReceiptList = true
                }
                val initializationBuilder = InitializationBuilder(
                    applicationContext, DefaultEnvironment.valueOf(Utils.getStringOrNull(R.string.sensibill_environment)))
                val initializer = initializationBuilder
                    .configuration(functionalConfiguration)
                    .onTrackEventListener(trackEventListener)
                    .authTokenProvider(ReceiptsTokenProvider(this@ReceiptsActivity))
                    .build()

                SensibillSDK.initialize(initializer, ReceiptsSensibillListener(this@ReceiptsActivity, this))
            } else if (SensibillSDK.getState() === CoreState.INITIALIZED) {
                AppLogger.logger.log("Starting SDK...")
                SensibillSDK.start(this, ReceiptsSdkStartListener(this@ReceiptsActivity))
            } else if (SensibillSDK.getState() === CoreState.STARTED) {
                startWebUiFragment()
            }

        } ?: AppLogger.logger.log("Called setupSensibill() but no available accessId")
    }

    fun startWebUiFragment() {
        // The handler is hidden and the SDK frame is shown before the duplicate check, so the
        // frames switch even when the fragment already exists.
        receiptsHandlerFragment.hideLinearLayout()
        setReceiptsHandlerVisibility(View.GONE)
        setSensibillFrameVisibility(View.VISIBLE)
        AppLogger.logger.log("Add Fragment to Activity")
        if (supportFragmentManager.findFragmentByTag("RECEIPTS_FRAGMENT_TAG") != null) return
        val sensibillFragment = WebUiFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // add, not replace; an existing WebUiFragment in the frame is kept rather than stacking a second one.
        transaction.add(R.id.receipts_sensibill_fragment_frame, sensibillFragment, "RECEIPTS_FRAGMENT_TAG")
        transaction.commit()
    }

    /**
     * A non-null token is saved under RECEIPT_ACCESS_TOKEN, which retryRequest reads back, and is
     * then passed to the waiting listener. A null token cancels the listener instead.
     */
    override fun onAccessTokenResult(accessToken: String?) {
        accessToken?.let {
            SharedPrefs.putString("RECEIPT_ACCESS_TOKEN", it)
            tokenListener?.onResult(it)
        } ?: tokenListener?.onCancel()
    }

    /**
     * Captures made in the receipts UI are told to the bank (ReceiptsTransactionObserver).
     */
    fun setUpTransactionObserver() {
        SensibillSDK.setTransactionDataObserver(TransactionDataObserver.fromLambda(ReceiptsTransactionObserver(this)))
    }

    override fun applyTheme() {

    }

    /**
     * Retries the step that is still missing. With no integration-user data in the session, it
     * requests the user info again. If the SDK is INITIALIZED, it rerun setupSensibill with the
     * stored internal id. Otherwise it asks for a token using the last saved access token, which
     * may be null if none was stored.
     */
    fun retryRequest(v: View) {
        val integrationUserContainer = SessionState.getInstance()
            .getDataContainer(IntegrationUserDataContainer::class.java.name) as? IntegrationUserDataContainer
        if (integrationUserContainer == null) {
            receiptsHandlerFragment.sendRequest(IntegrationUserInfoObj(), false)
        } else {
            if (SensibillSDK.getState() === CoreState.INITIALIZED) {
                setupSensibill(integrationUserContainer.integrationUserInternalId)
            } else {
                receiptsHandlerFragment.sendRequest(
                    IntegrationUserTokenInfoObj(SharedPrefs.getString("RECEIPT_ACCESS_TOKEN", null)), false)
            }
        }
    }
}
