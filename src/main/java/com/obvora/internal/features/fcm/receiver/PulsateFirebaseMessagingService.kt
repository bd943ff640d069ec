package com.obvora.internal.features.fcm.receiver

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obvora.internal.PulsateProvider
import io.reactivex.rxjava3.core.Single

/**
 * The SDK's Firebase messaging service: Firebase hands it the device's push token and each push
 * message, which go to the SDK's push manager.
 */
class PulsateFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        /**
         * The device's FCM registration token: the one Firebase last handed to this service, or
         * else the one Firebase gives when asked (or its error).
         */
        fun getFcmToken(): Single<String> {
            // The stored token comes first. A read error or a blank token (e.g. "") falls back to
            // asking Firebase.
            return PulsateProvider.getDI().appDatabase().pulsateSettingsDao().getPulsateSettings()
                .map { it.fcmToken }
                .onErrorReturnItem("")
                .filter { it.isNotBlank() }
                .switchIfEmpty(Single.create { emitter ->
                    FirebaseMessaging.getInstance().token
                        .addOnSuccessListener { token -> emitter.onSuccess(token) }
                        .addOnFailureListener { e -> emitter.tryOnError(e) }
                })
        }
    }

    override fun onNewToken(token: String) {
        PulsateProvider.getDI(application).pulsateManager().onNewToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        PulsateProvider.getDI(application).pulsateManager().onMessageReceived(message)
    }
}
