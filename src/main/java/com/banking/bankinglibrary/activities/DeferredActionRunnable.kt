/*
 * Runs one of three deferred actions chosen by kind, casting target and argument to the types that
 * kind expects. Kind 0 accepts a screen sharing request after reading the visitor code, kind 1
 * evaluates a script string in a web view, and any other kind passes a binding and a fragment to a
 * static helper.
 */
package com.banking.bankinglibrary.activities

import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.webinterface.PopIOWebInterface
import com.obvora.databinding.ActivityCampaignResponseContentBinding
import com.obvora.internal.features.feed.thread.PulsateCardThreadFragment
import com.obvora.internal.features.feed.thread.`PulsateCardThreadFragment$setupRecyclerView$1$1`
import n9.ScreenSharingRequest

class DeferredActionRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as GliaVisitorCodeActivity
                val request = argument as ScreenSharingRequest
                // Throws if the visitor code is not numeric
                activity.findViewById<TextView>(R.id.visitor_code).text.toString().toInt()
                request.accept()
            }
            // evaluateJavascript must run on the UI thread; the null callback discards the
            // script's result.
            1 -> (target as PopIOWebInterface).webView.evaluateJavascript(argument as String, null)
            else -> `PulsateCardThreadFragment$setupRecyclerView$1$1`.a(
                target as ActivityCampaignResponseContentBinding,
                argument as PulsateCardThreadFragment
            )
        }
    }
}
