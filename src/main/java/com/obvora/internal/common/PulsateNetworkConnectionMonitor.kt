/*
 * Reads the device's connectivity each time isConnected is asked; nothing is kept between reads.
 */
package com.obvora.internal.common

import android.app.Application
import android.net.ConnectivityManager

/**
 * Whether the device is online, for the SDK's requests.
 */
class PulsateNetworkConnectionMonitor(private val mApplication: Application) {

    val isConnected: Boolean
        get() {
            val manager = mApplication.getSystemService(ConnectivityManager::class.java)
            // A missing ConnectivityManager or no active network yields null, which the == true
            // check turns into false.
            @Suppress("DEPRECATION")
            return manager?.activeNetworkInfo?.isConnected == true
        }
}
