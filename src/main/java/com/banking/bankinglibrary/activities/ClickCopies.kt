/*
 * Copies of the merged dispatchers' branches that bill pay and the transfer screens use, while
 * ActivityClickListener, FragmentDialogClickListener, DialogOnClickListener,
 * DialogActionClickListener, OnClickDispatcher and ApprovalDeclineListener stay out of the build
 * (issue 15 brings them in; their callers then go back to them and these copies go). Each branch is
 * the dispatcher's own, under the same kind number.
 */
package com.banking.bankinglibrary.activities

import android.content.DialogInterface
import android.view.View
import approvals.ApprovalRowData
import com.banking.bankinglibrary.activities.fragment.ApprovalsFragment
import com.banking.bankinglibrary.activities.fragment.BillPayDisclosureFragment
import com.banking.bankinglibrary.activities.fragment.BusinessTransferFragment
import com.banking.bankinglibrary.activities.fragment.TransferFragment
import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureData
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosureAcceptInfoObj
import java.util.UUID

/** ActivityClickListener's branch 2: accept the bill pay disclosure. */
class ActivityClickCopy(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                val fragment = target as BillPayDisclosureFragment
                fragment.showLoading(102)
                val data = AcceptDisclosureData()
                val value = fragment.viewModel.disclosure.value!!
                data.disclosureId = value.disclosureId
                data.disclosureType = value.disclosureType
                data.timestamp = value.timestamp
                fragment.submitRequest(BillPayDisclosureAcceptInfoObj(data))
            }
        }
    }
}

/** FragmentDialogClickListener's branch 0: the business transfer is confirmed and made. */
class FragmentDialogClickCopy(@JvmField val fragment: Any, @JvmField val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 0) {
            val transfer = fragment as BusinessTransferFragment
            dialog.dismiss()
            transfer.lookupKey = UUID.randomUUID().toString()
            if (null != transfer.toAccount) {
                transfer.submitTransfer(10)
            }
        }
    }
}

/** DialogOnClickListener's default branch: the personal transfer is confirmed. */
class DialogOnClickCopy(@JvmField val target: Any, @JvmField val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val fragment = target as TransferFragment
        fragment.F0()
        fragment.onDialogConfirmed()
    }
}

/** DialogActionClickListener's branch 0: the personal transfer's confirmation is dismissed. */
class DialogActionClickCopy(@JvmField val target: Any, @JvmField val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 0) {
            (target as TransferFragment).dismissAlertDialog()
        }
    }
}

/** OnClickDispatcher's branch 6: the personal transfer's button. */
class OnClickDispatcherCopy(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 6) {
            TransferFragment.onPrimaryButtonClicked(target as TransferFragment)
        }
    }
}

/** ApprovalDeclineListener's branch 0: No on the approve/decline question resets the row. */
class ApprovalDeclineCopy(val kind: Int, val owner: Any?, val beacon: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (kind == 0) {
            val row = owner as ApprovalRowData
            val account = beacon as ApprovalsFragment
            row.isPending = false
            account.lastApproveDeclineRowAction = null
            account.dismissAlertDialog()
            // reset the state of the matching adapter row
            val adpData = account.findAdapterRow(row)
            if (adpData != null) {
                adpData.isApproved = false
                adpData.isSubmitted = false
                adpData.isVisible = false
                adpData.isPending = false
                account.mhandler?.sendEmptyMessage(1)
            }
        }
    }
}
