/*
 * Copies of the merged dispatchers' branches that bill pay and the payment approvals use, while
 * ActivityClickListener and ApprovalDeclineListener stay out of the build (their push SDK debug
 * branches are not known; the README says why); once they build, their callers go back to them and
 * these copies go. Each branch is the dispatcher's own, under the same kind number.
 */
package com.banking.bankinglibrary.activities

import android.content.DialogInterface
import android.view.View
import approvals.ApprovalRowData
import com.banking.bankinglibrary.activities.fragment.ApprovalsFragment
import com.banking.bankinglibrary.activities.fragment.BillPayDisclosureFragment
import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureData
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosureAcceptInfoObj

/** ActivityClickListener's branch 2: accept the bill pay disclosure. */
class ActivityClickCopy(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                val fragment = target as BillPayDisclosureFragment
                // The loading state is shown before the request goes out.
                fragment.showLoading(102)
                val data = AcceptDisclosureData()
                // The disclosure must already be loaded. If it is not, !! throws.
                val value = fragment.viewModel.disclosure.value!!
                data.disclosureId = value.disclosureId
                data.disclosureType = value.disclosureType
                data.timestamp = value.timestamp
                fragment.submitRequest(BillPayDisclosureAcceptInfoObj(data))
            }
        }
    }
}

/** ApprovalDeclineListener's branch 0: No on the approve/decline question resets the row. */
class ApprovalDeclineCopy(val kind: Int, val owner: Any?, val beacon: Any?) : DialogInterface.OnClickListener {
    /**
     * Only kind 0 does anything. Any other kind leaves the dialog untouched.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind == 0) {
            val row = owner as ApprovalRowData
            val account = beacon as ApprovalsFragment
            // Clearing the pending flag and the remembered action lets the next approve or decline
            // start clean.
            row.isPending = false
            account.lastApproveDeclineRowAction = null
            account.dismissAlertDialog()
            // reset the state of the matching adapter row
            val adpData = account.findAdapterRow(row)
            // When no adapter row matches, only the row and the dialog are reset.
            if (adpData != null) {
                adpData.isApproved = false
                adpData.isSubmitted = false
                adpData.isVisible = false
                adpData.isPending = false
                // Skipped when the fragment has no handler.
                account.mhandler?.sendEmptyMessage(1)
            }
        }
    }
}
