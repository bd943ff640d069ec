package com.obvora.internal.features.newrelic.domain.use_case

import com.obvora.internal.data.network.PulsateRequestManager
import com.obvora.internal.features.newrelic.data.room.PulsateNewRelicDao
import com.obvora.internal.features.newrelic.data.room.models.PulsateNewRelicDBO
import com.obvora.internal.features.newrelic.domain.model.PulsateNewRelicLog
import com.obvora.internal.util.PulsateUtils

/**
 * The use cases on the stored SDK crash and error traces.
 */
class PulsateNewRelicUseCases(
    private val mPulsateNewRelicDao: PulsateNewRelicDao,
    private val mPulsateRequestManager: PulsateRequestManager
) {

    /**
     * The date text is made from the same timeMillis, so both columns give the same instant.
     */
    val insertNewRelic: suspend (PulsateNewRelicLog) -> Unit = { log ->
        mPulsateNewRelicDao.insertNewRelic(
            PulsateNewRelicDBO(log.timeMillis, PulsateUtils.getDate(log.timeMillis), log.log, log.type)
        )
    }

    /**
     * Uploads the stored traces and deletes them once the server has them. Returns false when the
     * upload failed, leaving the traces for the next try.
     */
    suspend fun uploadAndDeleteNewRelic(): Boolean {
        val logs = mPulsateNewRelicDao.getAllNewRelic()
        // With nothing stored, no request is made and this counts as success.
        if (logs.isEmpty()) {
            return true
        }
        return try {
            mPulsateRequestManager.uploadNewRelic(logs)
            // The delete runs only after the upload returned without throwing. A failing delete
            // also returns false and the traces stay, so they are sent again on the next try.
            mPulsateNewRelicDao.deleteAllNewRelic()
            true
        } catch (e: Exception) {
            false
        }
    }
}
