package com.obvora.internal.features.fcm

/**
 * Push state of the device as the SDK tracks it.
 */
class PulsateFcmManager {

    /**
     * Push changes made on the device (token, opt-in) that are still to be sent with a user update.
     */
    private val mLocalChanges = HashMap<String, Any>()

    /**
     * Forgets the pending local changes once the server has them.
     */
    @Synchronized
    fun resetLocalChanges() {
        mLocalChanges.clear()
    }
}
