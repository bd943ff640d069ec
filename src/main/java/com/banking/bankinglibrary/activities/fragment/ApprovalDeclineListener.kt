/*
 * Negative-button handler where kind decides what owner and beacon are: kind 0 treats them as an
 * approval row and its ApprovalsFragment, and other kinds pass both to a debug beacon map
 * fragment's static handler.
 */
package com.banking.bankinglibrary.activities.fragment

import approvals.ApprovalRowData
import com.obvora.internal.features.debug.ui.location.beacon.map.PulsateDebugBeaconMapFragment
import org.altbeacon.beacon.Beacon

class ApprovalDeclineListener(val kind: Int, val owner: Any?, val beacon: Any?)
    : android.content.DialogInterface.OnClickListener {

    override fun onClick(dialog: android.content.DialogInterface?, which: Int) {

        when (this.kind) {
            0 -> {
                val row = owner as ApprovalRowData
                val account = beacon as ApprovalsFragment
                row.isPending = false
                // Clearing the remembered row means a cancelled prompt leaves no approve or
                // decline action behind.
                account.lastApproveDeclineRowAction = null
                account.dismissAlertDialog()
                // reset the state of the matching adapter row
                val adpData = account.findAdapterRow(row)
                if (adpData != null) {
                    adpData.isApproved = false
                    adpData.isSubmitted = false
                    adpData.isVisible = false
                    adpData.isPending = false
                    // Message 1 is sent only when a matching adapter row was reset, and nothing is
                    // sent when the handler is null.
                    account.mhandler?.sendEmptyMessage(1)
                }
            }
            else -> PulsateDebugBeaconMapFragment.X0(owner as PulsateDebugBeaconMapFragment, beacon as Beacon, dialog, which)
        }
    }

}
