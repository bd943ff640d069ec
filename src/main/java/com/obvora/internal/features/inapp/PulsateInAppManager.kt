/*
 * Shows in-app notifications from the server over whichever activity is in front. It registers for
 * activity lifecycle callbacks to track the resumed activity and keeps the last notification
 * received. On request, it builds a view for that notification with PulsateInAppBuilder, using the
 * small-notification duration from the settings row. The built view is held in mShownInApp until
 * it is dismissed, whether by its own timeout, a tap or showLastInAppNotification(false).
 */
package com.obvora.internal.features.inapp

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.external.pulsate.manager.sub.IPulsateInAppManager
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.features.inapp.entities.IPulsateInApp
import com.obvora.internal.features.inapp.entities.builder.PulsateInAppBuilder
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * In-app notifications: the last one the server sent is shown over the activity in front, small
 * ones for the configured number of seconds.
 */
class PulsateInAppManager internal constructor(
    private val mApplication: Application,
    private val mDatabase: PulsateAppDatabase,
    private val mPulsateUserUseCases: PulsateUserUseCases
) : IPulsateInAppManager, Application.ActivityLifecycleCallbacks {

    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Set on resume and cleared on pause, so it is null while no activity of the app is in the
     * foreground.
     */
    private var mCurrentActivity: Activity? = null
    /**
     * Only the newest notification is kept; a new one replaces it whether or not the old one was
     * shown.
     */
    var mLastInAppNotification: PulsateInAppNotification? = null
    var mShownInApp: IPulsateInApp? = null

    /**
     * Because registration happens here, an activity resumed before this object is created is not
     * seen until its next resume.
     */
    init {
        mApplication.registerActivityLifecycleCallbacks(this)
    }

    /**
     * The listener is called on an RxJava IO thread with the stored value, in seconds.
     */
    fun getSmallInAppNotificationDuration(listener: IPulsateValueListener<Int?>?) {
        mDatabase.pulsateSettingsDao().getPulsateSettings().subscribeOn(Schedulers.io())
            .subscribe({ listener?.onSuccess(it.inAppDuration) }, { e -> listener?.onError(e) })
    }

    fun setSmallInAppNotificationDuration(seconds: Int) {
        mDatabase.pulsateSettingsDao().getPulsateSettings().subscribeOn(Schedulers.io())
            .subscribe({ mDatabase.pulsateSettingsDao().insertPulsateSettings(it.copy(inAppDuration = seconds)) }, {})
    }

    fun isInAppNotificationEnabled(listener: IPulsateValueListener<Boolean?>?) {
        mScope.launch(CoroutineExceptionHandler { _, e -> listener?.onError(e) }) {
            listener?.onSuccess(mPulsateUserUseCases.getUserData().isInAppEnabled)
        }
    }

    fun setInAppNotificationEnabled(enabled: Boolean) {
        mScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            mPulsateUserUseCases.updateUserData { it.copy(isInAppEnabled = enabled) }
        }
    }

    /** Keeps the in-app notification the server answered with, to be shown. */
    fun onInAppNotification(notification: PulsateInAppNotification) {
        mLastInAppNotification = notification
        // If no activity is resumed at this moment, nothing is shown; the notification stays kept
        // for a later showLastInAppNotification(true).
        showLastInAppNotification(true)
    }

    /** Shows the last in-app notification over the activity in front, or takes it away. */
    fun showLastInAppNotification(show: Boolean) {
        val notification = mLastInAppNotification
        // Both values are captured now, so the view built later goes into this activity even if
        // another one resumes while the duration is being read.
        val activity = mCurrentActivity
        if (!show) {
            // Dismissing before clearing lets the view's onDismiss run, and that callback also
            // sets the field to null.
            mShownInApp?.dismiss()
            mShownInApp = null
            return
        }
        if (notification == null || activity == null) {
            return
        }
        // The duration is read on an IO thread, and 5 is used if the read fails. Building and
        // showing switch to the main thread because views may only be touched there.
        mDatabase.pulsateSettingsDao().getPulsateSettings().subscribeOn(Schedulers.io())
            .map { it.inAppDuration }.onErrorReturnItem(5)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { duration ->
                mShownInApp = PulsateInAppBuilder()
                    .inApp(notification)
                    .application(mApplication)
                    .parentView(activity.findViewById<ViewGroup>(android.R.id.content))
                    .duration(duration)
                    .listener(object : PulsateInAppBuilder.IPulsateInAppListener {
                        override fun onDismiss(
                            notification: PulsateInAppNotification,
                            dismissType: PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType
                        ) {
                            // Clears the reference whatever the reason for dismissal (timeout, tap
                            // or manual call), so a later hide has nothing to dismiss.
                            mShownInApp = null
                        }

                        override fun onClick(
                            notification: PulsateInAppNotification,
                            clickType: PulsateInAppBuilder.IPulsateInAppListener.PulsateClickType
                        ) {
                            // A tap closes the view, and its dismiss then comes back through
                            // onDismiss above.
                            mShownInApp?.dismiss()
                        }
                    })
                    .build()
                mShownInApp?.show()
            }
    }

    override fun onActivityResumed(activity: Activity) {
        mCurrentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // The identity check keeps a late pause of an older activity from clearing an activity
        // that has already resumed after it.
        if (mCurrentActivity === activity) {
            mCurrentActivity = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
