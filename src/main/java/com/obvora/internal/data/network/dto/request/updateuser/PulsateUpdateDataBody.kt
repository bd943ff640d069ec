package com.obvora.internal.data.network.dto.request.updateuser

import android.app.Application
import android.location.Location
import android.os.Build
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.data.room.user.models.PulsateUserActionDBO
import com.obvora.internal.data.room.user.models.PulsateUserUpdateDBO
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO

/**
 * Body of the request that sends what changed for the user since the last update: attribute
 * updates, campaign actions and screen times, with the device and its location.
 */
class PulsateUpdateDataBody(
    application: Application,
    val guid: String,
    val fcmToken: String,
    user: PulsateUserDataDBO,
    location: Location,
    val updates: List<PulsateUserUpdateDBO>,
    val actions: List<PulsateUserActionDBO>,
    val screenRecords: List<PulsateScreenRecordDBO>
) {
    /**
     * Device fields and lat/lng are read once at construction. The three lists are kept as the
     * same references, not copies, so changing them before serialisation changes what gets sent.
     */
    val alias: String = user.alias
    val appPackage: String = application.packageName
    val deviceModel: String = Build.MODEL
    val osVersion: String = Build.VERSION.RELEASE
    val lat: Double = location.latitude
    val lng: Double = location.longitude
}
