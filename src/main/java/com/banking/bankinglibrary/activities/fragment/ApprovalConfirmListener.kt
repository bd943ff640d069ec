/*
 * Positive-button handler for an approval prompt: clears the row's pending flag, closes the
 * fragment's dialog, then passes the row to performApprovalAction.
 */
package com.banking.bankinglibrary.activities.fragment

import approvals.ApprovalRowData

class ApprovalConfirmListener(val fragment: ApprovalsFragment,
                              val row: ApprovalRowData)
    : android.content.DialogInterface.OnClickListener {
    override fun onClick(dialog: android.content.DialogInterface?, which: Int) {
        this.row.isPending = false
        fragment.dismissAlertDialog()
        fragment.performApprovalAction(this.row)
    }
}
