/*
 * Builds a banner with a notification's message and attaches it to a parent view group when shown.
 * A main-thread handler removes the banner after its duration in seconds, and a manual dismiss
 * cancels that timer. Both ways out go through remove, which reports the dismiss type to the
 * listener once.
 */
package com.obvora.internal.features.inapp.entities

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.features.inapp.entities.builder.PulsateInAppBuilder.IPulsateInAppListener
import com.obvora.internal.features.inapp.entities.builder.PulsateInAppBuilder.IPulsateInAppListener.PulsateClickType
import com.obvora.internal.features.inapp.entities.builder.PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType

/**
 * A small in-app notification: a banner at the top of the screen with the message, which goes
 * away by itself after its duration or when tapped.
 */
class PulsateSmallInApp private constructor(
    private val mNotification: PulsateInAppNotification,
    private val mParent: ViewGroup,
    private val mView: TextView,
    private val mDuration: Int,
    private val mListener: IPulsateInAppListener
) : IPulsateInApp {

    companion object {
        fun make(
            notification: PulsateInAppNotification,
            application: Application,
            parent: ViewGroup,
            duration: Int,
            listener: IPulsateInAppListener
        ): PulsateSmallInApp {
            val view = TextView(parent.context)
            view.text = notification.message
            // The top gravity applies only when the parent is a FrameLayout; the banner is as wide
            // as the parent and as tall as its text.
            view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
            return PulsateSmallInApp(notification, parent, view, duration, listener)
        }
    }

    /**
     * Uses the main looper, so the timeout runs on the UI thread, where views may be changed.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun show() {
        mParent.addView(mView)
        mView.setOnClickListener {
            mListener.onClick(mNotification, PulsateClickType.PULSATE_IN_APP_CLICK_BODY)
        }
        // Converts seconds to milliseconds as a Long, so 5 becomes 5000 ms. A duration of 0
        // removes the banner on the next main-loop turn.
        mHandler.postDelayed({ remove(PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_TIMEOUT) }, mDuration * 1000L)
    }

    override fun dismiss() {
        remove(PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_MANUAL)
    }

    private fun remove(type: PulsateDismissType) {
        // Drops the pending timeout first so it cannot fire after a manual dismiss; the null token
        // clears every callback and message of this handler.
        mHandler.removeCallbacksAndMessages(null)
        // Only an attached view is removed and reported, so a timeout after a dismiss, or a second
        // dismiss, does nothing.
        if (mView.parent != null) {
            mParent.removeView(mView)
            mListener.onDismiss(mNotification, type)
        }
    }
}
