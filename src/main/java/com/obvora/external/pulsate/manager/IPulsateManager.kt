/*
 * Declares the calls the host app makes into the SDK as one facade: session start and logout, user
 * fields, attributes, counters and events, push handling, the inbox feed, in-app notifications,
 * privacy and location. Setters take plain values and return nothing, while each read of a setting
 * hands its answer back later through an IPulsateValueListener whose value may be null. Session
 * start and logout report through an IPulsateRequestListener that may itself be null when the
 * caller does not need the outcome. The six get...Manager methods hand out narrower interfaces for
 * callers that need only one area.
 */
package com.obvora.external.pulsate.manager

import android.app.Activity
import android.location.Location
import android.view.View
import com.google.firebase.messaging.RemoteMessage
import com.obvora.external.pulsate.PulsateRevenueEvent
import com.obvora.external.pulsate.common.PulsateAuthData
import com.obvora.external.pulsate.common.PulsateGender
import com.obvora.external.pulsate.common.PulsatePrivacy
import com.obvora.external.pulsate.listener.IPulsateBadgeUpdateListener
import com.obvora.external.pulsate.listener.IPulsateErrorListener
import com.obvora.external.pulsate.listener.IPulsateGeofenceListener
import com.obvora.external.pulsate.listener.IPulsateRequestListener
import com.obvora.external.pulsate.listener.IPulsateUserUnauthorizedListener
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.sub.IPulsateFcmManager
import com.obvora.external.pulsate.manager.sub.IPulsateFeedManager
import com.obvora.external.pulsate.manager.sub.IPulsateInAppManager
import com.obvora.external.pulsate.manager.sub.IPulsateLocationManager
import com.obvora.external.pulsate.manager.sub.IPulsateSessionManager
import com.obvora.external.pulsate.manager.sub.IPulsateUserManager
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.features.feed.feed.model.PulsateFeedState
import java.util.Date

/**
 * The SDK as the host app uses it: sessions, the user's data and events, push messages, the inbox
 * feed, in-app notifications and location.
 */
interface IPulsateManager {
    /**
     * The overloads differ only in the value's type, so Kotlin picks one from the argument's
     * static type: 3 goes to the Int form, 3f to the Float form and a Date to the Date form.
     */
    fun createAttribute(attributeName: String, attributeValueString: String)
    fun createAttribute(attributeName: String, attributeValueInt: Int)
    fun createAttribute(attributeName: String, attributeValueFloat: Float)
    fun createAttribute(attributeName: String, attributeValueBool: Boolean)
    fun createAttribute(attributeName: String, attributeValueDate: Date)
    fun askForBackgroundLocationPermission(activity: Activity, requestCode: Int)
    fun askForLocationPermission(activity: Activity, requestCode: Int)
    fun createEvent(event: String)
    /**
     * The list forms pass several event names or revenue events in one call, next to the
     * single-event forms.
     */
    fun createEvents(events: List<String>)
    fun createRevenueEvent(event: PulsateRevenueEvent)
    fun createRevenueEvents(events: List<PulsateRevenueEvent>)
    /**
     * Both counter calls take the step as value, and nothing in the signature bounds it or rules
     * out zero or negative steps.
     */
    fun decrementCounter(counterName: String, value: Int)
    fun forceAttributeSync()
    /**
     * page picks which page of the inbox feed to load; the state arrives through the listener,
     * which may be null, and the state itself may also be null.
     */
    fun getFeed(page: Int, listener: IPulsateValueListener<PulsateFeedState?>?)
    fun getIPulsateFcmManager(): IPulsateFcmManager
    fun getIPulsateFeedManager(): IPulsateFeedManager
    fun getIPulsateInAppManager(): IPulsateInAppManager
    fun getIPulsateLocationManager(): IPulsateLocationManager
    fun getIPulsateSessionManager(): IPulsateSessionManager
    fun getIPulsateUserManager(): IPulsateUserManager
    fun getLastKnownLocation(listener: IPulsateValueListener<Location?>?)
    fun getPrivacy(listener: IPulsateValueListener<PulsatePrivacy?>?)
    fun getSmallInAppNotificationDuration(listener: IPulsateValueListener<Int?>?)
    fun handleFeedClick(pulsateFeedItem: PulsateFeedItem, destination: Int)
    fun incrementCounter(counterName: String, value: Int)
    fun isInAppNotificationEnabled(listener: IPulsateValueListener<Boolean?>?)
    fun isLocationUpdatesEnabled(listener: IPulsateValueListener<Boolean?>?)
    fun isLocationWithBeaconEvents(listener: IPulsateValueListener<Boolean?>?)
    fun isNewThreadButtonEnabled(listener: IPulsateValueListener<Boolean?>?)
    fun isPushNotificationEnabled(listener: IPulsateValueListener<Boolean?>?)
    fun isUseInitialsEnabled(listener: IPulsateValueListener<Boolean?>?)
    fun isUserAuthorized(listener: IPulsateValueListener<Boolean?>?)
    fun logoutCurrentAlias(listener: IPulsateRequestListener?)
    /**
     * The Boolean result is the caller's only sign of what became of the message, and the message
     * itself may be null.
     */
    fun onMessageReceived(remoteMessage: RemoteMessage?): Boolean
    /**
     * Takes a push token as a plain, non-null string.
     */
    fun onNewToken(token: String)
    fun sendLocationWithBeaconEvents(enabled: Boolean)
    fun setAuthorizationData(authData: PulsateAuthData)
    /**
     * These listener setters accept null, whereas setPulsateErrorListener requires a listener.
     */
    fun setBadgeUpdateListener(listener: IPulsateBadgeUpdateListener?)
    fun setGeofenceListener(listener: IPulsateGeofenceListener?)
    fun setInAppNotificationEnabled(enabled: Boolean)
    fun setLocationUpdatesEnabled(enabled: Boolean)
    fun setNewThreadButtonEnabled(enabled: Boolean)
    fun setOnInboxRightButtonClickListener(listener: View.OnClickListener?)
    fun setPrivacy(privacy: PulsatePrivacy)
    fun setPulsateErrorListener(listener: IPulsateErrorListener)
    fun setPushNotificationEnabled(enabled: Boolean)
    /**
     * The duration is in seconds, and getSmallInAppNotificationDuration reads it back as a
     * possibly null Int.
     */
    fun setSmallInAppNotificationDuration(seconds: Int)
    fun setUserAuthorized(authorized: Boolean)
    fun setUserUnauthorizedListener(listener: IPulsateUserUnauthorizedListener?)
    fun showFeed()
    fun showLastInAppNotification(show: Boolean)
    fun showLastUnauthorizedMessage()
    /**
     * Two ways to start a session, one without and one with an alias string; both report through
     * an optional request listener.
     */
    fun startPulsateSession(listener: IPulsateRequestListener?)
    fun startPulsateSessionForAlias(alias: String, listener: IPulsateRequestListener?)
    /**
     * age is a String, not a number, so callers pass it already formatted.
     */
    fun updateAge(age: String)
    fun updateEmail(email: String)
    fun updateFirstName(firstName: String)
    fun updateGender(gender: PulsateGender)
    fun updateLastName(lastName: String)
    fun updatePhoneNumber(phoneNumber: String)
    fun useInitialsForUserAvatar(useInitials: Boolean)
}
