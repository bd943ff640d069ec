package com.obvora.internal.features.debug.ui.location.beacon.logs

import androidx.recyclerview.widget.DiffUtil
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO

/**
 * Tells the beacon log list which rows changed: a log is the same item by its uuid, and the same
 * content when all its columns match.
 */
internal class PulsateBeaconLogDiffUtilCallback(
    private val mOldLogs: List<PulsateBeaconLogDBO>,
    private val mNewLogs: List<PulsateBeaconLogDBO>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = mOldLogs.size

    override fun getNewListSize(): Int = mNewLogs.size

    /**
     * logUuid is the primary key and stays the same across reloads, so an updated log keeps its
     * row.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        mOldLogs[oldItemPosition].logUuid == mNewLogs[newItemPosition].logUuid

    /**
     * A data class's equals compares only constructor properties. isExpanded is ignored, so
     * toggling it never marks a row as changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        mOldLogs[oldItemPosition] == mNewLogs[newItemPosition]
}
