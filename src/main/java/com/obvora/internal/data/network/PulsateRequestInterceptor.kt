package com.obvora.internal.data.network

import com.obvora.internal.data.room.PulsateRoomManager
import com.obvora.internal.util.PulsateUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs each request to the Pulsate server with the app's API token, unless the token was
 * blacklisted by the server.
 */
internal class PulsateRequestInterceptor(
    private val mPulsateRoomManager: PulsateRoomManager,
    private val mPulsateUtils: PulsateUtils
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = mPulsateUtils.getApiAccessToken()
        val request = chain.request().newBuilder()
        // A blank token, or one the room manager reports as blacklisted, leaves the request
        // unsigned. The request is still sent either way.
        if (token.isNotBlank() && !mPulsateRoomManager.isAccessTokenBlacklisted(token)) {
            // header() replaces any Authorization value already on the request instead of adding a
            // second one.
            request.header("Authorization", "Token token=$token")
        }
        return chain.proceed(request.build())
    }
}
