/*
 * Declares the card app entry point, a single shared CardAppSDK reached through the companion's
 * instance, along with the listener and callback interfaces a host app implements. getFragmentView
 * yields a new blank Fragment, and getSDKRes hands back the Resources it was given. Session
 * renewal is callback-driven: CardAppSessionListener.renewSession receives an
 * OnCardAppSessionCreationCallback that is answered with a user configuration. Step-up
 * authentication passes a StepUpAuthenticationCallback in the same way, which reports success and
 * a message.
 */
package com.beltera.mcs.sdk

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import androidx.fragment.app.Fragment

class CardAppSDK {
    /**
     * Builds a new Fragment on every call and does not read cardAppScreenParams, so two calls
     * never return the same Fragment.
     */
    fun getFragmentView(cardAppScreenParams: CardAppScreenParams): Fragment {
        return Fragment()
    }

    fun launch(context: Context, userConfiguration: CardAppUserConfiguration) {
    }

    fun launchForNotification(context: Context, userConfiguration: CardAppUserConfiguration, notificationData: CardAppNotificationData) {
    }

    fun onNotificationReceived(context: Context, intent: Intent, payload: Any) {
    }

    fun openUri(context: Context, uri: Uri, userConfiguration: CardAppUserConfiguration?) {
    }

    fun setSessionListener(cardAppSessionListener: CardAppSDK.CardAppSessionListener) {
    }

    fun setCardAppStepUpAuthenticationListener(listener: CardAppSDK.CardAppStepUpAuthenticationListener) {
    }

    fun clearCardAppSession() {
    }

    fun setCardAppStepUpAuthenticationListener(block: (CardAppSDK.StepUpAuthenticationCallback) -> Unit) {
    }

    fun updateDevice(context: Context, deviceConfiguration: CardAppDeviceConfiguration, callback: (CardAppResult) -> Unit) {
    }

    fun updateBrandingConfig(context: Context, oldConfig: CardAppBrandingConfiguration, config: CardAppBrandingConfiguration, callback: (CardAppResult) -> Unit) {
    }

    /**
     * Returns resources unchanged and does not use context.
     */
    fun getSDKRes(resources: Resources, context: Context): Resources {
        return resources
    }

    companion object {
        /**
         * Created once when the companion is initialised, so every read of instance returns this
         * same object.
         */
        private val cardAppSDK: CardAppSDK = CardAppSDK()

        val instance: CardAppSDK
            get() = cardAppSDK

        fun initialize(context: Context, configuration: CardAppConfiguration, listener: CardAppSDK.CardAppInitializationListener) {
        }

        fun setCardAppLaunchListener(cardAppLaunchListener: CardAppSDK.CardAppLaunchListener) {
        }

        fun setNavigationType(navigationType: Int) {
        }

    }

    interface CardAppInitializationListener {
        fun onCardAppInitialized(cardAppSDK: CardAppSDK)
        fun onCardAppInitializationFailed(error: CardAppError)
    }

    interface CardAppLaunchListener {
        fun onCardAppLaunchCompleted()
        fun onCardAppLaunchFailed(error: CardAppError)
        fun exitFromCardApp()
        /**
         * Has an empty default body, so implementers may leave it out.
         */
        fun attachFragmentToParent(screenParams: CardAppScreenParams) {
        }
    }

    interface CardAppSessionListener {
        fun updateHostAppSessionTime()
        fun onSessionTimeout()
        /**
         * The implementer answers through callback.onSessionCreated, passing the renewed user
         * configuration.
         */
        fun renewSession(callback: CardAppSDK.OnCardAppSessionCreationCallback)
    }

    /**
     * Declared as a fun interface, so a Kotlin lambda can be passed wherever this callback is
     * expected.
     */
    fun interface OnCardAppSessionCreationCallback {
        fun onSessionCreated(userConfiguration: CardAppUserConfiguration)
    }

    fun interface StepUpAuthenticationCallback {
        fun onStepUpAuthenticationCompleted(success: Boolean, message: String)
    }

    /**
     * Because this is a fun interface, the lambda overload of
     * setCardAppStepUpAuthenticationListener and a plain lambda of this type both fit.
     */
    fun interface CardAppStepUpAuthenticationListener {
        fun onStepUpAuthenticationRequired(callback: CardAppSDK.StepUpAuthenticationCallback)
    }
}
