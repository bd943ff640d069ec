/*
 * Times each activity from its resume to its pause and stores one screen record per visit,
 * inserting straight into the screen record table through PulsateDaoSupport. onActivityResumed
 * sets mResumedAt and the next onActivityPaused reads it. Each insert runs in its own coroutine on
 * mScope. Constructing the manager registers it with the application, so timing starts from then.
 */
package com.obvora.internal.features.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.obvora.internal.data.room.PulsateDBConstants
import com.obvora.internal.data.room.PulsateDaoSupport
import com.obvora.internal.data.room.PulsateAppDatabase
import com.obvora.internal.features.analytics.data.room.models.PulsateScreenRecordDBO
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Records the time the user spends on each screen of the app, sent with the next user update.
 */
internal class PulsateAnalyticsManager(application: Application, database: PulsateAppDatabase) :
    PulsateDaoSupport(database), Application.ActivityLifecycleCallbacks {

    /**
     * SupervisorJob keeps one failed insert from cancelling the scope for later ones;
     * Dispatchers.IO keeps the database write off the main thread.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Written and read only in lifecycle callbacks; it stays 0 until the first resume is seen, so
     * a pause before that records a visit starting at 0.
     */
    private var mResumedAt = 0L

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        mResumedAt = System.currentTimeMillis()
    }

    override fun onActivityPaused(activity: Activity) {
        val end = System.currentTimeMillis()
        // The record is built before launching so the coroutine holds this visit's times.
        // timeSpent is in seconds: for example, 12_500 - 10_000 ms gives 2.5.
        val record = PulsateScreenRecordDBO(activity.javaClass.simpleName, mResumedAt, end, (end - mResumedAt) / 1000.0)
        // The empty handler swallows any insert failure, so that screen record is dropped without
        // crashing the app.
        mScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            insert(PulsateDBConstants.SCREEN_RECORD_TABLE_NAME, listOf(record), false)
        }
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
