package com.obvora.internal.util

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import android.provider.Settings
import com.obvora.internal.PulsateProvider

/**
 * Values describing the device and the host app.
 */
internal object PulsateDeviceUtils {

    /**
     * Looked up through PulsateProvider on each access.
     */
    private val application
        get() = PulsateProvider.getDI().application()

    /**
     * The app's label from its manifest.
     */
    val appName: String
        get() = application.applicationInfo.loadLabel(application.packageManager).toString()

    /**
     * The hardware serial; apps on Android 8 and later get "unknown".
     */
    @Suppress("DEPRECATION")
    val serial: String
        get() = Build.SERIAL ?: ""

    /**
     * A null ANDROID_ID becomes an empty string.
     */
    val androidID: String
        get() = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** Whether the user lets the app post notifications (always, before Android 13). */
    fun isPushPermissionGranted(): Boolean {
        // Before Android 13 there is no runtime permission for notifications, so this is true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(application, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
    }

    /** Whether the app may read the device's location. */
    fun isLocationPermissionGranted(): Boolean {
        // Either fine or coarse location is enough.
        return ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }
}
