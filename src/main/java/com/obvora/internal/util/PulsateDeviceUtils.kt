package com.obvora.internal.util

import android.os.Build
import android.provider.Settings
import com.obvora.internal.PulsateProvider

/**
 * Values describing the device and the host app.
 */
internal object PulsateDeviceUtils {

    private val application
        get() = PulsateProvider.getDI().application()

    val appName: String
        get() = application.applicationInfo.loadLabel(application.packageManager).toString()

    /**
     * The hardware serial; apps on Android 8 and later get "unknown".
     */
    @Suppress("DEPRECATION")
    val serial: String
        get() = Build.SERIAL ?: ""

    val androidID: String
        get() = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
