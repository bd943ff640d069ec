/*
 * Declares the server endpoints as Retrofit methods whose paths resolve against the Retrofit base
 * URL. Reads are GETs that take their parameters as a query map. Writes are POSTs whose JSON body
 * is typed Any, so the request manager is what fixes the body classes. Of these methods, eighteen
 * return RxJava Observables and two are suspend functions.
 */
package com.obvora.internal.data.network

import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.obvora.internal.data.model.feed.thread.PulsateCreateThread
import com.obvora.internal.data.model.session.PulsateGetData
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.data.model.session.inappnotification.PulsateInAppNotification
import com.obvora.internal.data.network.dto.response.PulsateFeedDTO
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The Pulsate server's API, as the SDK calls it.
 */
interface PulsateApi {
    /**
     * The server sends cards and talks in separate lists; the request manager merges them into one
     * feed.
     */
    @GET("inbox")
    fun getInbox(@QueryMap params: Map<String, String>): Observable<PulsateFeedDTO>

    @GET("inbox/item")
    fun getInboxItem(@QueryMap params: Map<String, String>): Observable<PulsateFeedItemCard>

    @GET("inbox/unread")
    fun getUnreadMessages(@QueryMap params: Map<String, String>): Observable<PulsateFeedDTO>

    @GET("thread/messages")
    fun getThreadMessages(@QueryMap params: Map<String, String>): Observable<PulsateGetMessage>

    @GET("data")
    fun getData(@QueryMap params: Map<String, String>): Observable<PulsateGetData>

    /**
     * With Any as the result type, Gson reads the response JSON into plain maps and lists, so no
     * response class is fixed.
     */
    @POST("inbox/archive")
    fun archiveInboxItem(@Body body: Any): Observable<Any>

    @POST("thread/message")
    fun sendMessage(@Body body: Any): Observable<PulsateMessage>

    @POST("thread")
    fun sendNewThread(@Body body: Any): Observable<PulsateCreateThread>

    @POST("events/beacon")
    fun sendBeaconEvent(@Body body: Any): Observable<Any>

    @POST("events/geofence")
    fun sendGeofenceEvent(@Body body: Any): Observable<Any>

    @POST("events/custom")
    fun sendCustomEvents(@Body body: Any): Observable<PulsateInAppNotification>

    @POST("user/location-settings")
    fun setLocationSettings(@Body body: Any): Observable<Any>

    @POST("user/privacy")
    fun setPrivacy(@Body body: Any): Observable<Any>

    @POST("user/push-preferences")
    fun setPushPreferences(@Body body: Any): Observable<Any>

    @POST("user/logout")
    fun logoutCurrentUser(@Body body: Any): Observable<Any>

    @POST("session/start")
    fun startSession(@Body body: Any): Observable<PulsateStartAndGetData>

    @POST("session/end")
    fun endSession(@Body body: Any): Observable<Any>

    @POST("user")
    fun updateUser(@Body body: Any): Observable<Any>

    /**
     * Same path as updateUser; this suspend form returns Unit, so it completes when a successful
     * response arrives and throws on a non-2xx status.
     */
    @POST("user")
    suspend fun updateUserKotlin(@Body body: Any)

    @POST("logs")
    suspend fun uploadNewRelic(@Body logs: Any)
}
