/*
 * Wraps the API interface so callers pass typed request bodies instead of Any and get domain
 * models back. Most methods forward unchanged. The inbox calls merge the server's card and talk
 * lists into one feed, and the single inbox item is widened to the feed item type. Session start
 * turns any failure into a resource value. No scheduler is set here, so each caller chooses where
 * its Observable runs.
 */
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
import com.obvora.internal.data.network.dto.response.PulsateFeedDTO
import io.reactivex.rxjava3.core.Observable

/**
 * Sends the SDK's requests to the Pulsate server through its API.
 */
class PulsateRequestManager(private val mApi: PulsateApi) {

    /**
     * Concatenates cards before talks, so every card precedes every talk whatever the server's
     * ordering; for example, cards [c1, c2] and talks [t1] give [c1, c2, t1]. asDTOModel splits
     * them back by type.
     */
    private fun feed(dto: PulsateFeedDTO): PulsateFeed = PulsateFeed(dto.cards + dto.talks)

    fun getInbox(params: Map<String, String>): Observable<PulsateFeed> = mApi.getInbox(params).map { feed(it) }

    /**
     * The explicit type argument makes map produce Observable<PulsateFeedItem>, because the
     * Observable type is invariant and an Observable<PulsateFeedItemCard> would not fit the return
     * type.
     */
    fun getInboxItem(params: Map<String, String>): Observable<PulsateFeedItem> = mApi.getInboxItem(params).map<PulsateFeedItem> { it }

    fun getUnreadMessages(params: Map<String, String>): Observable<PulsateFeed> = mApi.getUnreadMessages(params).map { feed(it) }

    fun getThreadMessages(params: Map<String, String>): Observable<PulsateGetMessage> = mApi.getThreadMessages(params)

    fun getData(params: Map<String, String>): Observable<PulsateGetData> = mApi.getData(params)

    fun archiveInboxItem(body: PulsateArchiveBody): Observable<Any> = mApi.archiveInboxItem(body)

    fun sendMessage(body: PulsateSendMessageBody): Observable<PulsateMessage> = mApi.sendMessage(body)

    fun sendNewThread(body: PulsateCreateNewThreadBody): Observable<PulsateCreateThread> = mApi.sendNewThread(body)

    fun sendBeaconEvent(body: PulsateSendBeaconEventsBody): Observable<Any> = mApi.sendBeaconEvent(body)

    fun sendGeofenceEvent(body: PulsateSendGeofenceEventsBody): Observable<Any> = mApi.sendGeofenceEvent(body)

    fun sendCustomEvents(body: PulsateSendCustomEventsBody): Observable<PulsateInAppNotification> = mApi.sendCustomEvents(body)

    fun setLocationSettings(body: PulsateSetLocationTrackingBody): Observable<Any> = mApi.setLocationSettings(body)

    fun setPrivacy(body: PulsateSetPrivacyBody): Observable<Any> = mApi.setPrivacy(body)

    fun setPushPreferences(body: PulsateSetPushPreferencesBody): Observable<Any> = mApi.setPushPreferences(body)

    fun logoutCurrentUser(body: PulsateLogoutBody): Observable<Any> = mApi.logoutCurrentUser(body)

    /**
     * The session start reports its failure inside the resource rather than as a stream error.
     */
    fun startSession(body: PulsateStartSessionBody): Observable<PulsateResource<PulsateStartAndGetData>> {
        // The typed map lets onErrorReturn supply an Error of the same resource type. Any network,
        // HTTP or parsing error becomes one Error item followed by completion, so subscribers
        // never see onError.
        return mApi.startSession(body)
            .map<PulsateResource<PulsateStartAndGetData>> { PulsateResource.Success(it) }
            .onErrorReturn { PulsateResource.Error(it) }
    }

    fun endSession(body: PulsateUpdateDataBody): Observable<Any> = mApi.endSession(body)

    fun updateUser(body: PulsateUpdateDataBody): Observable<Any> = mApi.updateUser(body)

    /**
     * Suspends until the server answers; unlike startSession, failures surface as exceptions
     * thrown from the call.
     */
    suspend fun updateUserKotlin(body: PulsateUpdateDataBody) = mApi.updateUserKotlin(body)

    /**
     * The list is sent as the JSON array Gson makes from it.
     */
    suspend fun uploadNewRelic(logs: List<PulsateNewRelicDBO>) = mApi.uploadNewRelic(logs)
}
