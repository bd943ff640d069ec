/*
 * Bundles five callback interfaces around a single untyped target; each callback casts the target
 * to the type it needs, so an instance only works for the callback matching what it was built
 * with. The callbacks clear dropped log events and stamp the metrics upload time, clean up a
 * metrics event store, finish the PridaliaZelleActivity on back or dismiss, mirror touch
 * exploration onto a search bar, and pass a logs repo to its static b.
 */
package com.banking.bankinglibrary.activities

import android.database.sqlite.SQLiteDatabase
import aa.AccessibilityHelper
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus
import com.google.android.material.search.SearchBar
import com.obvora.internal.data.room.logs.PulsateLogsRepo
import m0.ExecutableTask
import xd.RunnableTask
import y9.MetricsSession
import z9.LogEventStore

class CompositeCallback(
    @JvmField val target: Any,
) : ErrorDialogFragment.ActionListener,
    AccessibilityHelper.TouchExplorationListener,
    LogEventStore.SqlTask,
    ExecutableTask,
    RunnableTask {
    override fun apply(normalizedDatabase: Any?): Any? {
        val store = target as LogEventStore
        val database = normalizedDatabase as SQLiteDatabase
        database.compileStatement("DELETE FROM log_event_dropped").execute()
        // The clock time is concatenated into the SQL text, so a new statement is compiled on each
        // call.
        database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute()
        return null
    }

    override fun execute(): Any? {
        (target as MetricsSession).eventStore.cleanUp()
        return null
    }

    override fun onAction(action: ErrorStatus.Action) {
        val activity = target as PridaliaZelleActivity
        if (ErrorStatus.Action.BACK == action || ErrorStatus.Action.DISMISS == action) {
            activity.finish()
        }
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        (target as SearchBar).isFocusableInTouchMode = enabled
    }

    override fun run() {
        PulsateLogsRepo.b(target as PulsateLogsRepo)
    }
}
