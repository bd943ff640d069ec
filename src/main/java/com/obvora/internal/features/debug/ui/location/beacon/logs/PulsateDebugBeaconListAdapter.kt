/*
 * Shows beacon log rows in a RecyclerView, newest event first, and a tap on a row toggles its
 * details text. setBeaconLogList sorts the incoming list, diffs it against the current rows with
 * DiffUtil, then swaps the contents and dispatches the changes. Each bound row reads its expanded
 * state from the log object itself, so the state stays with the data when views are recycled.
 */
package com.obvora.internal.features.debug.ui.location.beacon.logs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.obvora.databinding.DebugBeaconItemLogBinding
import com.obvora.internal.data.room.logs.models.PulsateBeaconLogDBO


import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator


internal class PulsateDebugBeaconListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mOnCopyBeaconLogClickSubject: PublishSubject<PulsateBeaconLogDBO> = PublishSubject.create()
    /**
     * Current rows, sorted by BeaconLogComparator on every setBeaconLogList call; they serve as
     * the old side of each diff.
     */
    private val mBeaconLogs: MutableList<PulsateBeaconLogDBO> = ArrayList()

    companion object {
        private const val BEACON_LOG_ITEM = 0
    }

    fun getOnCopyBeaconLogClickSubject(): Observable<PulsateBeaconLogDBO> = mOnCopyBeaconLogClickSubject
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun getItemCount(): Int = mBeaconLogs.size

    override fun getItemViewType(position: Int): Int = BEACON_LOG_ITEM

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val log: PulsateBeaconLogDBO = mBeaconLogs[position]
        // getItemViewType always returns BEACON_LOG_ITEM and onCreateViewHolder always builds a
        // BeaconLogViewHolder, so this cast holds.
        val beaconLogViewHolder = (holder as BeaconLogViewHolder)

        beaconLogViewHolder.bind(log)

        // The toggle flips isExpanded on the log object, not on the holder, so a recycled view
        // rebound to this log shows the same state.
        beaconLogViewHolder.mBinding.root.setOnClickListener {
            log.isExpanded = !log.isExpanded
            if (!log.isExpanded) {
                beaconLogViewHolder.mBinding.idgDetails.visibility = View.GONE
            } else {
                beaconLogViewHolder.mBinding.idgDetails.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DebugBeaconItemLogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BeaconLogViewHolder(binding)
    }

    fun setBeaconLogList(beaconLogList: List<PulsateBeaconLogDBO>) {

        // Both lists are sorted the same way before diffing; sorting beaconLogList reorders the
        // caller's list in place.
        Collections.sort(mBeaconLogs, BeaconLogComparator())
        Collections.sort(beaconLogList, BeaconLogComparator())

        val diffUtilCallback: PulsateBeaconLogDiffUtilCallback =
            PulsateBeaconLogDiffUtilCallback(mBeaconLogs, beaconLogList)
        // The diff is computed while mBeaconLogs still holds the old rows; the contents are
        // swapped only after it.
        val diffResult = DiffUtil.calculateDiff(diffUtilCallback)

        mBeaconLogs.clear()
        mBeaconLogs.addAll(beaconLogList)

        // Dispatching after the swap means the item count already matches the new list when
        // RecyclerView applies the changes.
        diffResult.dispatchUpdatesTo(this)
    }

    class BeaconLogComparator : Comparator<PulsateBeaconLogDBO> {
        /**
         * Orders newest first: for times 100 and 200, compare(100, 200) = signum(200 - 100) = 1,
         * so the 200 entry comes first.
         */
        override fun compare(item1: PulsateBeaconLogDBO, item2: PulsateBeaconLogDBO): Int = java.lang.Long.signum(item2.beaconEventTime - item1.beaconEventTime)
    }

    class BeaconLogViewHolder(
        val mBinding: DebugBeaconItemLogBinding
    ) : RecyclerView.ViewHolder(mBinding.root) {

        fun bind(log: PulsateBeaconLogDBO?) {
            // A null log shows the details; a non-null one shows them only while isExpanded is
            // set.
            if (log != null && !log.isExpanded) {
                mBinding.idgDetails.visibility = View.GONE
            } else {
                mBinding.idgDetails.visibility = View.VISIBLE
            }
            mBinding.idbEvent.text = log?.beaconEvent
            mBinding.idbTime.text = log?.readableTime

            // A null field is printed as "null" through %s.
            String.format("UUID: %s", log?.beaconUuid).also { mBinding.idbUuid.text = it }

            String.format(
                "Major: %s, Minor: %s",
                log?.beaconMajor,
                log?.beaconMinor
            ).also { mBinding.idbMajorMinor.text = it }
            mBinding.idbStatus.text = log?.beaconEventStatus
            mBinding.idbStatusMessage.text = log?.beaconEventStatusMessage
            mBinding.idgDetails.text = log?.beaconEventDetails
        }
    }
}
