/*
 * Builds a full-screen in-app view from a notification's title and message and attaches it to a
 * parent view group when shown. A tap is reported to the listener as a body click. Removal is
 * reported to the listener as a dismiss, but only while the view is still attached.
 */
package com.obvora.internal.features.inapp.entities

import android.app.Application
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.features.inapp.entities.builder.PulsateInAppBuilder.IPulsateInAppListener
import com.obvora.internal.features.inapp.entities.builder.PulsateInAppBuilder.IPulsateInAppListener.PulsateClickType
import com.obvora.internal.features.inapp.entities.builder.PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType

/**
 * A big in-app notification: the title and message over the whole screen, until tapped.
 */
class PulsateBigInApp private constructor(
    private val mNotification: PulsateInAppNotification,
    private val mParent: ViewGroup,
    private val mView: LinearLayout,
    private val mListener: IPulsateInAppListener
) : IPulsateInApp {

    companion object {
        /** Null when there is no notification to show. */
        fun make(
            notification: PulsateInAppNotification?,
            application: Application,
            parent: ViewGroup,
            listener: IPulsateInAppListener
        ): PulsateBigInApp? {
            if (notification == null) {
                return null
            }
            // A vertical LinearLayout filling the parent, with the title above the message, each
            // in its own TextView.
            val view = LinearLayout(parent.context)
            view.orientation = LinearLayout.VERTICAL
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.addView(TextView(parent.context).also { it.text = notification.title })
            view.addView(TextView(parent.context).also { it.text = notification.message })
            return PulsateBigInApp(notification, parent, view, listener)
        }
    }

    override fun show() {
        // mView must not already have a parent, because ViewGroup.addView throws for a child that
        // is already attached.
        mParent.addView(mView)
        // The click only tells the listener; the view stays in place until dismiss is called.
        mView.setOnClickListener {
            mListener.onClick(mNotification, PulsateClickType.PULSATE_IN_APP_CLICK_BODY)
        }
    }

    override fun dismiss() {
        // The parent check means repeated dismiss calls report onDismiss only once.
        if (mView.parent != null) {
            mParent.removeView(mView)
            mListener.onDismiss(mNotification, PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_ACTION)
        }
    }
}
