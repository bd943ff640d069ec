package com.obvora.internal.features.debug.ui.logs

import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import com.obvora.R

/**
 * Debug screen with the SDK's logs, one tab per kind: SDK, beacon and geofence logs.
 */
class PulsateDebugLogsActivity : AppCompatActivity() {

    companion object {
        /**
         * The order here is the tab order: 0 is SDK, 1 is beacons, 2 is geofences.
         */
        private val TAB_TITLES = intArrayOf(
            R.string.pulsate_debug_logs_tab_sdk,
            R.string.pulsate_debug_logs_tab_beacons,
            R.string.pulsate_debug_logs_tab_geofences
        )

        /**
         * Names the tab at [position].
         */
        fun X0(activity: PulsateDebugLogsActivity, tab: TabLayout.Tab, position: Int) {
            // position must be 0 to 2. Any other value throws ArrayIndexOutOfBoundsException.
            tab.text = activity.getString(TAB_TITLES[position])
        }
    }
}
