package com.obvora.internal.data.network

import com.obvora.internal.common.PulsateResource
import com.obvora.internal.data.model.feed.cards.PulsateFeed
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.obvora.internal.data.model.feed.thread.PulsateCreateThread
import com.obvora.internal.data.model.session.PulsateGetData
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.data.network.dto.request.PulsateLogoutBody
import com.obvora.internal.data.network.dto.request.PulsateSetLocationTrackingBody
import com.obvora.internal.data.network.dto.request.PulsateSetPrivacyBody
import com.obvora.internal.data.network.dto.request.PulsateSetPushPreferencesBody
import com.obvora.internal.data.network.dto.request.event.PulsateSendBeaconEventsBody
import com.obvora.internal.data.network.dto.request.event.PulsateSendCustomEventsBody
import com.obvora.internal.data.network.dto.request.event.PulsateSendGeofenceEventsBody
import com.obvora.internal.data.network.dto.request.inbox.PulsateArchiveBody
import com.obvora.internal.data.network.dto.request.inbox.PulsateCreateNewThreadBody
import com.obvora.internal.data.network.dto.request.inbox.PulsateSendMessageBody
import com.obvora.internal.data.network.dto.request.session.PulsateStartSessionBody
import com.obvora.internal.data.network.dto.request.updateuser.PulsateUpdateDataBody
import com.obvora.internal.features.newrelic.data.room.models.PulsateNewRelicDBO
import io.reactivex.rxjava3.core.Observable
import java.io.IOException

/**
 * Sends the SDK's requests to the Pulsate server. That server cannot be reached from this build,
 * so every request fails at once with an IOException, as it would with the device offline, and
 * the callers take their error paths.
 */
class PulsateRequestManager {

    private fun offlineError(request: String): IOException {
        return IOException("Pulsate server not reachable: $request was not sent")
    }

    private fun <T : Any> offline(request: String): Observable<T> {
        return Observable.error(offlineError(request))
    }

    fun getInbox(params: Map<String, String>): Observable<PulsateFeed> = offline("getInbox")

    fun getInboxItem(params: Map<String, String>): Observable<PulsateFeedItem> = offline("getInboxItem")

    fun getUnreadMessages(params: Map<String, String>): Observable<PulsateFeed> = offline("getUnreadMessages")

    fun getThreadMessages(params: Map<String, String>): Observable<PulsateGetMessage> = offline("getThreadMessages")

    fun getData(params: Map<String, String>): Observable<PulsateGetData> = offline("getData")

    fun archiveInboxItem(body: PulsateArchiveBody): Observable<Any> = offline("archiveInboxItem")

    fun sendMessage(body: PulsateSendMessageBody): Observable<PulsateMessage> = offline("sendMessage")

    fun sendNewThread(body: PulsateCreateNewThreadBody): Observable<PulsateCreateThread> = offline("sendNewThread")

    fun sendBeaconEvent(body: PulsateSendBeaconEventsBody): Observable<Any> = offline("sendBeaconEvent")

    fun sendGeofenceEvent(body: PulsateSendGeofenceEventsBody): Observable<Any> = offline("sendGeofenceEvent")

    fun sendCustomEvents(body: PulsateSendCustomEventsBody): Observable<PulsateInAppNotification> = offline("sendCustomEvents")

    fun setLocationSettings(body: PulsateSetLocationTrackingBody): Observable<Any> = offline("setLocationSettings")

    fun setPrivacy(body: PulsateSetPrivacyBody): Observable<Any> = offline("setPrivacy")

    fun setPushPreferences(body: PulsateSetPushPreferencesBody): Observable<Any> = offline("setPushPreferences")

    fun logoutCurrentUser(body: PulsateLogoutBody): Observable<Any> = offline("logoutCurrentUser")

    /**
     * The session start reports its failure inside the resource rather than as a stream error.
     */
    fun startSession(body: PulsateStartSessionBody): Observable<PulsateResource<PulsateStartAndGetData>> {
        return Observable.just(PulsateResource.Error(offlineError("startSession")))
    }

    fun endSession(body: PulsateUpdateDataBody): Observable<Any> = offline("endSession")

    fun updateUser(body: PulsateUpdateDataBody): Observable<Any> = offline("updateUser")

    suspend fun updateUserKotlin(body: PulsateUpdateDataBody) {
        throw offlineError("updateUser")
    }

    suspend fun uploadNewRelic(logs: List<PulsateNewRelicDBO>) {
        throw offlineError("uploadNewRelic")
    }
}
