package com.obvora.internal

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager

/**
 * The SDK's entry at application level.
 */
internal class Pulsate {

    companion object {
        /**
         * Initialises WorkManager with its default configuration when the host has not done so,
         * so the SDK's periodic jobs can be enqueued.
         */
        fun initializeWorkManager(context: Context) {
            if (!WorkManager.isInitialized()) {
                WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
            }
        }
    }
}
