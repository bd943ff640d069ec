package com.obvora.internal.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag

/**
 * Carries out a call to action clicked in a card, a notification or an in-app message, then
 * closes.
 */
class PulsateCallToActionActivity : Activity() {

    companion object {
        /**
         * getIntent and handleCTAClick must use the same keys.
         */
        private const val EXTRA_ORIGIN = "PULSATE_CTA_ORIGIN"
        private const val EXTRA_CAMPAIGN_GUID = "PULSATE_CTA_CAMPAIGN_GUID"
        private const val EXTRA_NOTIFICATION_POSITION = "PULSATE_CTA_NOTIFICATION_POSITION"
        private const val EXTRA_DESTINATION = "PULSATE_CTA_DESTINATION"
        private const val EXTRA_DESTINATION_TYPE = "PULSATE_CTA_DESTINATION_TYPE"
        private const val EXTRA_IN_APP_EVENTS = "PULSATE_CTA_IN_APP_EVENTS"

        /**
         * The call to action as an intent: where it was clicked and where it leads.
         */
        fun getIntent(
            origin: PulsateConstants.CTAOrigin?,
            campaignGuid: String?,
            notificationPosition: String?,
            destination: String?,
            destinationType: String?,
            inAppEvents: List<String>?
        ): Intent {
            // The intent has no target; the caller sets the component. The origin is stored by its
            // enum name, and null values go in as null extras.
            return Intent()
                .putExtra(EXTRA_ORIGIN, origin?.name)
                .putExtra(EXTRA_CAMPAIGN_GUID, campaignGuid)
                .putExtra(EXTRA_NOTIFICATION_POSITION, notificationPosition)
                .putExtra(EXTRA_DESTINATION, destination)
                .putExtra(EXTRA_DESTINATION_TYPE, destinationType)
                .putStringArrayListExtra(EXTRA_IN_APP_EVENTS, inAppEvents?.let { ArrayList(it) })
        }

        /**
         * Opens a destination that is an address (web page or deep link) in the app that handles
         * it, from [activity] when there is one, else from [context] as a new task. Other
         * destinations name the SDK's own feed screens, which this build does not have; they are
         * logged and left.
         */
        fun handleCTAClick(activity: Activity?, context: Context, intent: Intent) {
            val destination = intent.getStringExtra(EXTRA_DESTINATION)
            val destinationType = intent.getStringExtra(EXTRA_DESTINATION_TYPE)
            val uri = destination?.let { Uri.parse(it) }
            // A destination with no scheme, such as "feed/1", or no destination at all, is treated
            // as one of the SDK's own screens: it is logged and nothing opens.
            if (uri?.scheme == null) {
                PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_PULSATE_FEED_MANAGER,
                    PulsateLogTag.PULSATE_DATA_MANAGER,
                    "PulsateCallToActionActivity - no screen for destination == $destination, type == $destinationType"
                )
                return
            }
            val view = Intent(Intent.ACTION_VIEW, uri)
            if (activity == null) {
                // Starting an activity from a context that is not an activity needs a new task.
                view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // When no app handles the address, it is logged and nothing is thrown.
            try {
                (activity ?: context).startActivity(view)
            } catch (e: ActivityNotFoundException) {
                PulsateProvider.log("No app opens $destination", e)
            }
        }
    }

    /**
     * The activity shows nothing of its own; it finishes right after the click is handled, whether
     * or not something opened.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleCTAClick(this, this, intent)
        finish()
    }
}
