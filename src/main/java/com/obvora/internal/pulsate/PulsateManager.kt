/*
 * Forwards each call of the public Pulsate interface to one of six feature managers (user,
 * location, session, feed, in-app and FCM), logging the call and its arguments through the debug
 * logger first. The managers come in through the constructor and are copied into read-only fields
 * in the init block, so the facade itself holds no feature logic. Its only own state is the handle
 * of a pending attribute-sync timer, used to debounce repeated sync requests, and a stored error
 * listener. The accessor methods hand out the same manager instances the facade delegates to, so
 * callers can reach a feature either way. start and logPulsateState are extra members that are not
 * overrides of the interface.
 */
package com.obvora.internal.pulsate

import android.app.Activity
import android.app.Application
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
import com.obvora.external.pulsate.manager.IPulsateManager
import com.obvora.external.pulsate.manager.sub.IPulsateFcmManager
import com.obvora.external.pulsate.manager.sub.IPulsateFeedManager
import com.obvora.external.pulsate.manager.sub.IPulsateInAppManager
import com.obvora.external.pulsate.manager.sub.IPulsateLocationManager
import com.obvora.external.pulsate.manager.sub.IPulsateSessionManager
import com.obvora.external.pulsate.manager.sub.IPulsateUserManager
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.fcm.PulsateFcmManager
import com.obvora.internal.features.feed.PulsateFeedManager
import com.obvora.internal.features.feed.feed.model.PulsateFeedState
import com.obvora.internal.features.inapp.PulsateInAppManager
import com.obvora.internal.features.location.PulsateLocationManager
import com.obvora.internal.features.session.PulsateSessionManager
import com.obvora.internal.features.user.PulsateUserManager

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Most other methods follow the same two steps: log the call, then pass the arguments unchanged to
 * one manager. The return value, if any, is that manager's result.
 */
class PulsateManager(
    val application: Application, pulsateLocationManager: PulsateLocationManager,
    pulsateSessionManager: PulsateSessionManager,
    pulsateFeedManager: PulsateFeedManager,
    pulsateInAppManager: PulsateInAppManager,
    pulsateUserManager: PulsateUserManager,
    pulsateFcmManager: PulsateFcmManager
) : IPulsateManager {
    /**
     * These vals have no initializer and are assigned in the init block at the end of the class,
     * so their values are exactly the constructor arguments.
     */
    val pulsateLocationManager: PulsateLocationManager
    val pulsateSessionManager: PulsateSessionManager
    val pulsateFeedManager: PulsateFeedManager
    val pulsateInAppManager: PulsateInAppManager
    val pulsateUserManager: PulsateUserManager
    val pulsateFcmManager: PulsateFcmManager
    /**
     * Handle of the five-second timer started by forceAttributeSync. It is replaced on each call,
     * and disposing it before the timer completes cancels the sync that was waiting.
     */
    var forceAttributeDisposable: Disposable? = null
    /**
     * Holds whatever setPulsateErrorListener last stored. It stays null until that method is
     * called.
     */
    var mPulsateErrorListener: IPulsateErrorListener? = null
    /**
     * Kotlin picks among the createAttribute overloads by the static type of the value. For
     * example, createAttribute("level", 3) goes to the Int version and createAttribute("level",
     * 3f) to the Float version. All five reach the user manager.
     */
    override fun createAttribute(attributeName: String, attributeValueString: String) {
        log("PulsateManager - createAttribute(attributeName = $attributeName, attributeValueString = $attributeValueString)")
        pulsateUserManager.createAttribute(attributeName, attributeValueString)
    }

    override fun createAttribute(attributeName: String, attributeValueInt: Int) {
        log("PulsateManager - createAttribute(attributeName = $attributeName, attributeValueInt = $attributeValueInt)")
        pulsateUserManager.createAttribute(attributeName, attributeValueInt)
    }

    override fun createAttribute(attributeName: String, attributeValueFloat: Float) {
        log("PulsateManager - createAttribute(attributeName = $attributeName, attributeValueFloat = $attributeValueFloat)")
        pulsateUserManager.createAttribute(attributeName, attributeValueFloat)
    }

    override fun createAttribute(attributeName: String, attributeValueBool: Boolean) {
        log("PulsateManager - createAttribute(attributeName = $attributeName, attributeValueBool = $attributeValueBool)")
        pulsateUserManager.createAttribute(attributeName, attributeValueBool)
    }

    /**
     * The Date is written into the log through its toString, and the object itself is passed on
     * unchanged.
     */
    override fun createAttribute(attributeName: String, attributeValueDate: Date) {
        log("PulsateManager - createAttribute(attributeName = $attributeName, attributeValueDate = $attributeValueDate)")
        pulsateUserManager.createAttribute(attributeName, attributeValueDate)
    }

    /**
     * The activity and request code go to the location manager unchanged. The caller matches the
     * permission result by that same request code.
     */
    override fun askForBackgroundLocationPermission(
        activity: Activity,
        requestCode: Int
    ) {
        log("PulsateManager - askForBackgroundLocationPermission(activity = $activity, requestCode = $requestCode)")
        pulsateLocationManager.askForBackgroundLocationPermission(activity, requestCode)
    }

    override fun askForLocationPermission(activity: Activity, requestCode: Int) {
        log("PulsateManager - askForLocationPermission(activity = $activity, requestCode = $requestCode)")
        pulsateLocationManager.askForLocationPermission(activity, requestCode)
    }

    override fun createEvent(event: String) {
        log("PulsateManager - createEvent(event = $event)")
        pulsateUserManager.createEvent(event)
    }

    /**
     * The list form sends the whole list in one delegated call, where createEvent sends one event
     * name.
     */
    override fun createEvents(events: List<String>) {
        log("PulsateManager - createEvents(events = $events)")
        pulsateUserManager.createEvents(events)
    }

    override fun createRevenueEvent(event: PulsateRevenueEvent) {
        log("PulsateManager - createRevenueEvent(event = $event)")
        pulsateUserManager.createRevenueEvent(event)
    }

    /**
     * This mirrors createRevenueEvent, but passes the whole list to the user manager in a single
     * call.
     */
    override fun createRevenueEvents(events: List<PulsateRevenueEvent>) {
        log("PulsateManager - createRevenueEvents(events = $events)")
        pulsateUserManager.createRevenueEvents(events)
    }

    override fun decrementCounter(counterName: String, value: Int) {
        log("PulsateManager - decrementCounter(counterName = $counterName, value = $value)")
        pulsateUserManager.decrementCounter(counterName, value)
    }

    /**
     * Worked timeline: a call at t=0 starts a timer, and a second call at t=3 disposes the first
     * one and starts another. The user manager then syncs once, at t=8, not twice.
     */
    override fun forceAttributeSync() {
        log("PulsateManager - forceAttributeSync()")
        forceAttributeDisposable?.dispose()
        // Delay the sync by 5 seconds; a newer call cancels the pending one
        Observable.timer(5, TimeUnit.SECONDS, Schedulers.computation())
            .subscribe(object : Observer<Long> {
                // Observable.timer emits a single value and then completes, so the sync is
                // triggered from the completion callback rather than from onNext.
                override fun onComplete() {
                    pulsateUserManager.forceAttributeSync()
                }

                // If the timer fails, nothing happens and no sync runs.
                override fun onError(e: Throwable) {}
                override fun onNext(aLong: Long) {}
                // RxJava calls onSubscribe during subscribe, on the calling thread. That stores
                // the new handle before forceAttributeSync returns, so the next call can dispose
                // it.
                override fun onSubscribe(d: Disposable) {
                    forceAttributeDisposable = d
                }
            })
    }

    /**
     * The page number goes to the feed manager unchanged, and the feed state is returned later
     * through the listener, not as a return value.
     */
    override fun getFeed(
        page: Int,
        listener: IPulsateValueListener<PulsateFeedState?>?
    ) {
        log("PulsateManager - getFeed(page = $page, listener = $listener)")
        pulsateFeedManager.getFeed(page, listener)
    }

    /**
     * Each getter returns the same instance this facade delegates to. Settings changed through it
     * therefore affect the facade's calls too.
     */
    override fun getIPulsateFcmManager(): IPulsateFcmManager {
        log("PulsateManager - getPulsateFcmManager() -$pulsateFcmManager")
        return pulsateFcmManager
    }

    override fun getIPulsateFeedManager(): IPulsateFeedManager {
        log("PulsateManager - getPulsateFeedManager() - $pulsateFeedManager")
        return pulsateFeedManager
    }

    override fun getIPulsateInAppManager(): IPulsateInAppManager {
        log("PulsateManager - getPulsateInAppManager() - $pulsateInAppManager")
        return pulsateInAppManager
    }

    override fun getIPulsateLocationManager(): IPulsateLocationManager {
        log("PulsateManager - getPulsateLocationManager() - $pulsateLocationManager")
        return pulsateLocationManager
    }

    override fun getIPulsateSessionManager(): IPulsateSessionManager {
        log("PulsateManager - getPulsateSessionManager() - $pulsateSessionManager")
        return pulsateSessionManager
    }

    override fun getIPulsateUserManager(): IPulsateUserManager {
        log("PulsateManager - getPulsateUserManager() - $pulsateUserManager")
        return pulsateUserManager
    }

    /**
     * Like the other queries taking an IPulsateValueListener, this method returns nothing; the
     * value is delivered through the listener by the location manager.
     */
    override fun getLastKnownLocation(listener: IPulsateValueListener<Location?>?) {
        log("PulsateManager - getLastKnownLocation(listener = $listener)")
        pulsateLocationManager.getLastKnownLocation(listener)
    }

    override fun getPrivacy(listener: IPulsateValueListener<PulsatePrivacy?>?) {
        log("PulsateManager - getPrivacy(listener = $listener)")
        pulsateUserManager.getPrivacy(listener)
    }

    override fun getSmallInAppNotificationDuration(listener: IPulsateValueListener<Int?>?) {
        log("PulsateManager - getSmallInAppNotificationDuration(listener = $listener)")
        pulsateInAppManager.getSmallInAppNotificationDuration(listener)
    }

    /**
     * The destination int is not interpreted here; the feed manager decides what it means.
     */
    override fun handleFeedClick(
        pulsateFeedItem: PulsateFeedItem,
        destination: Int
    ) {
        log("PulsateManager - handleFeedClick(pulsateInboxItem = $pulsateFeedItem, destination = $destination)")
        pulsateFeedManager.handleFeedClick(pulsateFeedItem, destination)
    }

    override fun incrementCounter(counterName: String, value: Int) {
        log("PulsateManager - incrementCounter(counterName = $counterName, value = $value)")
        pulsateUserManager.incrementCounter(counterName, value)
    }

    override fun isInAppNotificationEnabled(listener: IPulsateValueListener<Boolean?>?) {
        log("PulsateManager - isInAppNotificationEnabled(listener = $listener)")
        pulsateInAppManager.isInAppNotificationEnabled(listener)
    }

    override fun isLocationUpdatesEnabled(listener: IPulsateValueListener<Boolean?>?) {
        log("PulsateManager - isLocationUpdatesEnabled(listener = $listener)")
        pulsateLocationManager.isLocationUpdatesEnabled(listener)
    }

    override fun isLocationWithBeaconEvents(listener: IPulsateValueListener<Boolean?>?) {
        log("PulsateManager - isLocationWithBeaconEvents(listener = $listener)")
        pulsateLocationManager.isLocationWithBeaconEvents(listener)
    }

    override fun isNewThreadButtonEnabled(listener: IPulsateValueListener<Boolean?>?) {
        log("PulsateManager - isNewThreadButtonEnabled(listener = $listener)")
        pulsateFeedManager.isNewThreadButtonEnabled(listener)
    }

    override fun isPushNotificationEnabled(listener: IPulsateValueListener<Boolean?>?) {
        log("PulsateManager - isPushNotificationEnabled(listener = $listener)")
        pulsateFcmManager.isPushNotificationEnabled(listener)
    }

    override fun isUseInitialsEnabled(listener: IPulsateValueListener<Boolean?>?) {
        log("PulsateManager - isUseInitialsEnabled(listener = $listener)")
        pulsateFeedManager.isUseInitialsEnabled(listener)
    }

    /**
     * Both isUserAuthorized and setUserAuthorized are routed to the feed manager, so the flag is
     * read back from the same manager that stores it.
     */
    override fun isUserAuthorized(listener: IPulsateValueListener<Boolean?>?) {
        log("PulsateManager - isUserAuthorized(listener = $listener)")
        pulsateFeedManager.isUserAuthorized(listener)
    }

    /**
     * Only the location and session managers are asked to log their state. The other four managers
     * are not involved.
     */
    fun logPulsateState() {
        log("PulsateManager - logPulsateState()")
        pulsateLocationManager.logCurrentState()
        pulsateSessionManager.logCurrentState()
    }

    /**
     * Ending the alias is handled by the session manager, which reports the outcome through the
     * request listener.
     */
    override fun logoutCurrentAlias(listener: IPulsateRequestListener?) {
        log("PulsateManager - logoutCurrentAlias(requestListener = $listener)")
        pulsateSessionManager.logoutCurrentAlias(listener)
    }

    /**
     * Returns the FCM manager's Boolean unchanged. A null message is passed through as null.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage?): Boolean {
        log("PulsateManager - onMessageReceived(remoteMessage = $remoteMessage)")
        return pulsateFcmManager.onMessageReceived(remoteMessage)
    }

    /**
     * The new messaging token is handed to the FCM manager as soon as this method is called.
     */
    override fun onNewToken(token: String) {
        log("PulsateManager - onNewToken(token = $token)")
        pulsateFcmManager.onNewToken(token)
    }

    override fun sendLocationWithBeaconEvents(enabled: Boolean) {
        log("PulsateManager - sendLocationWithBeaconEvents(enabled = $enabled)")
        pulsateLocationManager.sendLocationWithBeaconEvents(enabled)
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun setAuthorizationData(authData: PulsateAuthData) {
        log("PulsateManager - setAuthorizationData(authData = $authData)")
        pulsateSessionManager.setAuthorizationData(authData)
    }

    /**
     * The badge listener is registered with the FCM manager, not with the feed manager.
     */
    override fun setBadgeUpdateListener(listener: IPulsateBadgeUpdateListener?) {
        log("PulsateManager - setUnreadCountUpdateListener(listener = $listener)")
        pulsateFcmManager.setBadgeUpdateListener(listener)
    }

    /**
     * The geofence listener is stored by the location manager, which also handles beacon and
     * location-update settings.
     */
    override fun setGeofenceListener(listener: IPulsateGeofenceListener?) {
        log("PulsateManager - setGeofenceListener(listener = $listener)")
        pulsateLocationManager.setGeofenceListener(listener)
    }

    override fun setInAppNotificationEnabled(enabled: Boolean) {
        log("PulsateManager - setInAppNotificationEnabled(enabled = $enabled)")
        pulsateInAppManager.setInAppNotificationEnabled(enabled)
    }

    override fun setLocationUpdatesEnabled(enabled: Boolean) {
        log("PulsateManager - setLocationUpdatesEnabled(enabled = $enabled)")
        pulsateLocationManager.setLocationUpdatesEnabled(enabled)
    }

    override fun setNewThreadButtonEnabled(enabled: Boolean) {
        log("PulsateManager - setNewThreadButtonEnabled(enabled = $enabled)")
        pulsateFeedManager.setNewThreadButtonEnabled(enabled)
    }

    override fun setOnInboxRightButtonClickListener(listener: View.OnClickListener?) {
        log("PulsateManager - setOnInboxRightButtonClickListener(listener = $listener)")
        pulsateFeedManager.setOnInboxRightButtonClickListener(listener)
    }

    override fun setPrivacy(privacy: PulsatePrivacy) {
        log("PulsateManager - setPrivacy(privacy = $privacy)")
        pulsateUserManager.setPrivacy(privacy)
    }

    /**
     * Unlike every other interface method here, this one logs nothing and delegates nothing. It
     * only replaces the stored listener, so a second call overwrites the first.
     */
    override fun setPulsateErrorListener(listener: IPulsateErrorListener) {
        mPulsateErrorListener = listener
    }

    override fun setPushNotificationEnabled(enabled: Boolean) {
        log("PulsateManager - setPushNotificationEnabled(enabled = $enabled)")
        pulsateFcmManager.setPushNotificationEnabled(enabled)
    }

    /**
     * The value is passed on as given in seconds, and the matching getter reads it back from the
     * same in-app manager.
     */
    override fun setSmallInAppNotificationDuration(seconds: Int) {
        log("PulsateManager - setSmallInAppNotificationDuration(seconds = $seconds)")
        pulsateInAppManager.setSmallInAppNotificationDuration(seconds)
    }

    override fun setUserAuthorized(authorized: Boolean) {
        log("PulsateManager - setUserAuthorized(authorized = $authorized)")
        pulsateFeedManager.setUserAuthorized(authorized)
    }

    override fun setUserUnauthorizedListener(
        listener: IPulsateUserUnauthorizedListener?
    ) {
        log("PulsateManager - setUserUnauthorizedListener(listener = $listener)")
        pulsateFeedManager.setUserUnauthorizedListener(listener)
    }

    override fun showFeed() {
        log("PulsateManager - showFeed()")
        pulsateFeedManager.showFeed()
    }

    /**
     * The show flag is passed to the in-app manager, but it does not appear in the log text.
     */
    override fun showLastInAppNotification(show: Boolean) {
        log("PulsateManager - showLastInAppNotification()")
        pulsateInAppManager.showLastInAppNotification(show)
    }

    override fun showLastUnauthorizedMessage() {
        log("PulsateManager - showLastUnauthorizedMessage()")
        pulsateFeedManager.showLastUnauthorizedMessage()
    }

    /**
     * Starting the facade only starts the location manager. The other managers receive no start
     * call from here.
     */
    fun start() {
        log("PulsateManager - start()")
        pulsateLocationManager.start()
    }

    /**
     * This method and startPulsateSessionForAlias both go to the session manager, which reports
     * success or failure through the optional request listener.
     */
    override fun startPulsateSession(listener: IPulsateRequestListener?) {
        log("PulsateManager - startPulsateSession(requestListener = $listener)")
        pulsateSessionManager.startPulsateSession(listener)
    }

    override fun startPulsateSessionForAlias(
        alias: String,
        listener: IPulsateRequestListener?
    ) {
        log("PulsateManager - startPulsateSessionForAlias(alias = $alias, requestListener = $listener)")
        pulsateSessionManager.startPulsateSessionForAlias(alias, listener)
    }

    /**
     * The age is a String and is passed on unparsed, so any format checks are left to the user
     * manager.
     */
    override fun updateAge(age: String) {
        log("PulsateManager - updateAge(age = $age)")
        pulsateUserManager.updateAge(age)
    }

    override fun updateEmail(email: String) {
        log("PulsateManager - updateEmail(email = $email)")
        pulsateUserManager.updateEmail(email)
    }

    override fun updateFirstName(firstName: String) {
        log("PulsateManager - updateFirstName(firstName = $firstName)")
        pulsateUserManager.updateFirstName(firstName)
    }

    /**
     * The PulsateGender value goes to the user manager unchanged, like the string-based profile
     * updates around it.
     */
    override fun updateGender(gender: PulsateGender) {
        log("PulsateManager - updateGender(gender = $gender)")
        pulsateUserManager.updateGender(gender)
    }

    override fun updateLastName(lastName: String) {
        log("PulsateManager - updateLastName(lastName = $lastName)")
        pulsateUserManager.updateLastName(lastName)
    }

    override fun updatePhoneNumber(phoneNumber: String) {
        log("PulsateManager - updatePhoneNumber(phoneNumber = $phoneNumber)")
        pulsateUserManager.updatePhoneNumber(phoneNumber)
    }

    override fun useInitialsForUserAvatar(useInitials: Boolean) {
        log("PulsateManager - useInitialsForUserAvatar(useInitials = $useInitials)")
        pulsateFeedManager.useInitialsForUserAvatar(useInitials)
    }

    /**
     * Every message goes to PulsateDebugLogger under the manager's own flag and tag. Whether it is
     * actually shown is decided by the logger.
     */
    private fun log(log: String) {
        PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_PULSATE_MANAGER, PulsateLogTag.PULSATE_MANAGER, log)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the two nullable
     * fields above are already null by the time this block runs. The log line comes last, after
     * every manager field has been assigned.
     */
    init {
        this.pulsateLocationManager = pulsateLocationManager
        this.pulsateSessionManager = pulsateSessionManager
        this.pulsateFeedManager = pulsateFeedManager
        this.pulsateInAppManager = pulsateInAppManager
        this.pulsateUserManager = pulsateUserManager
        this.pulsateFcmManager = pulsateFcmManager
        log("PulsateManager - init")
    }
}
