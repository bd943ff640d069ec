package com.obvora.internal.features.fcm.receiver

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import io.reactivex.rxjava3.core.Single

/**
 * The SDK's Firebase messaging service.
 */
class PulsateFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        /**
         * The device's current FCM registration token, or the error Firebase gave.
         */
        fun getFcmToken(): Single<String> {
            return Single.create { emitter ->
                FirebaseMessaging.getInstance().token
                    .addOnSuccessListener { token -> emitter.onSuccess(token) }
                    .addOnFailureListener { e -> emitter.tryOnError(e) }
            }
        }
    }
}
