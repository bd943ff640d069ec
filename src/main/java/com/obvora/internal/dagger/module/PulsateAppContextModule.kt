package com.obvora.internal.dagger.module

import android.app.Application

/**
 * Provides the host application to the SDK's graph.
 */
internal class PulsateAppContextModule(private val mApplication: Application) {
    /**
     * Every call returns the same Application that was given to the constructor.
     */
    fun application(): Application = mApplication
}
