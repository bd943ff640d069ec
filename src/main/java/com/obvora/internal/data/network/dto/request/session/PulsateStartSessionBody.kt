package com.obvora.internal.data.network.dto.request.session

import android.app.Application
import android.location.Location
import android.os.Build

/**
 * Body of the request that starts the user's session: who, on which device and app, and where.
 */
class PulsateStartSessionBody(
    application: Application,
    val inAppEnabled: Boolean,
    val guid: String,
    val alias: String,
    val fcmToken: String,
    location: Location
) {
    /**
     * Read once at construction, so the body reports the device, app and location as they were
     * when it was built, not when it is sent.
     */
    val appPackage: String = application.packageName
    val deviceModel: String = Build.MODEL
    val osVersion: String = Build.VERSION.RELEASE
    val lat: Double = location.latitude
    val lng: Double = location.longitude
}
