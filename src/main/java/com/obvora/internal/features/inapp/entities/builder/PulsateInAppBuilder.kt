/*
 * Builds a small or big in-app notification view from chained setter calls. inApp() stores the
 * notification and picks the variant from its size text. The other setters store the application,
 * parent view, display duration and listener. build() hands the stored values to the matching
 * variant's make(). Call inApp(), application(), parentView() and listener() before build().
 * Without inApp() the type stays -1 and build() returns null, and any lateinit field left unset
 * throws when build() reads it.
 */
package com.obvora.internal.features.inapp.entities.builder

import android.app.Application
import android.view.ViewGroup

import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.inapp.entities.IPulsateInApp
import com.obvora.internal.features.inapp.entities.PulsateBigInApp
import com.obvora.internal.features.inapp.entities.PulsateSmallInApp

class PulsateInAppBuilder {

    private var mInAppNotification: PulsateInAppNotification? = null
    /**
     * Stays -1 until inApp() runs, which makes build() fall through to its null branch.
     */
    private var mInAppType = -1
    private lateinit var mApplication: Application
    private lateinit var mParentView: ViewGroup
    /**
     * Only the small variant receives this value; build() does not pass it to the big variant.
     */
    private var mDuration = 0
    private lateinit var mListener: IPulsateInAppListener

    /**
     * Callbacks passed into the built in-app view, which reports dismissals and clicks through
     * them with the notification they concern.
     */
    interface IPulsateInAppListener {
        /**
         * Called when the in-app notification has been dismissed, with the reason.
         */
        fun onDismiss(
            notification: PulsateInAppNotification,
            dismissType: PulsateDismissType
        )

        /**
         * Called when the in-app notification has been clicked, with the clicked part.
         */
        fun onClick(
            notification: PulsateInAppNotification,
            clickType: PulsateClickType
        )

        /**
         * Dismiss Type for the view
         */
        enum class PulsateDismissType {
            PULSATE_IN_APP_DISMISS_NONE,
            PULSATE_IN_APP_DISMISS_EVENT_SWIPE,
            PULSATE_IN_APP_DISMISS_EVENT_ACTION,
            PULSATE_IN_APP_DISMISS_EVENT_TIMEOUT,
            PULSATE_IN_APP_DISMISS_EVENT_MANUAL,
            PULSATE_IN_APP_DISMISS_EVENT_ACTIVITY_SWAP
        }

        /**
         * Click Type for the view
         */
        enum class PulsateClickType {
            PULSATE_IN_APP_CLICK_NONE,
            PULSATE_IN_APP_CLICK_ONE,
            PULSATE_IN_APP_CLICK_TWO,
            PULSATE_IN_APP_CLICK_BODY
        }

    }

    /**
     * Type codes held in mInAppType and compared in build().
     */
    companion object {
        const val PULSATE_IN_APP_SMALL = 1
        const val PULSATE_IN_APP_BIG = 2
    }


    // Common for all
    fun inApp(inApp: PulsateInAppNotification): PulsateInAppBuilder {
        mInAppNotification = inApp
        // The check is case-sensitive because ignoreCase is false, so "small" and "smallBanner"
        // give SMALL. "Small", an empty string or any other text gives BIG.
        mInAppType = if (inApp.size.startsWith("small", false)) {
            PULSATE_IN_APP_SMALL
        } else {
            PULSATE_IN_APP_BIG
        }
        return this
    }

    fun application(application: Application): PulsateInAppBuilder {
        mApplication = application
        return this
    }

    fun parentView(parentView: ViewGroup): PulsateInAppBuilder {
        mParentView = parentView
        return this
    }

    fun duration(duration: Int): PulsateInAppBuilder {
        mDuration = duration
        return this
    }

    fun listener(listener: IPulsateInAppListener): PulsateInAppBuilder {
        mListener = listener
        return this
    }

    /**
     * Returns null only when inApp() was never called. A lateinit field that was never assigned
     * throws UninitializedPropertyAccessException here instead of returning null.
     */
    fun build(): IPulsateInApp? {
        // Pick the in-app variant by its type
        return if (mInAppType == PULSATE_IN_APP_SMALL) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER,
                PulsateLogTag.PULSATE_IN_APP_MANAGER,
                "mInAppType == PULSATE_IN_APP_SMALL"
            )

            // The !! is safe in practice because this branch is reached only after inApp() has set
            // both the type and the notification.
            PulsateSmallInApp.make(
                mInAppNotification!!,
                mApplication,
                mParentView,
                mDuration,
                mListener
            )
        } else if (mInAppType == PULSATE_IN_APP_BIG) {
            PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER,
                PulsateLogTag.PULSATE_IN_APP_MANAGER,
                "mInAppType == PULSATE_IN_APP_BIG"
            )
            // The big variant takes the notification as nullable and gets no duration argument.
            PulsateBigInApp.make(
                mInAppNotification,
                mApplication,
                mParentView,
                mListener
            )
        } else {
            null
        }
    }
}
