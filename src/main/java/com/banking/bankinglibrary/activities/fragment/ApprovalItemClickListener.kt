/*
 * Handles taps on the approvals list, where each row view must carry its ApprovalRowData as its
 * tag. An actionable row marked approve or decline gets a yes/no dialog wired to
 * ApprovalConfirmListener and ApprovalDeclineCopy. Any other actionable row is only remembered. A
 * non-actionable row opens ApprovalDetailActivity with the row as a Parcelable extra.
 */
package com.banking.bankinglibrary.activities.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.AdapterView
import approvals.ApprovalRowData
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.ApprovalDeclineCopy
import com.banking.bankinglibrary.activities.ApprovalDetailActivity
import com.banking.bankinglibrary.utils.Utils
import app.registry.SessionState
import java.util.Locale

class ApprovalItemClickListener(val fragment: ApprovalsFragment)
    : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val fragment = fragment
        val rdata = view!!.tag as ApprovalRowData
        // The row is recorded before branching, so an actionable row with neither approve nor
        // decline set is still remembered.
        fragment.lastApproveDeclineRowAction = rdata
        if (rdata.isActionable) {
            if (rdata.isApprove || rdata.isDecline) {

                val builder = AlertDialog.Builder(fragment.activity!!)

                val sb = StringBuilder()
                if (rdata.isApprove)
                    sb.append(Utils.getStringOrNull(R.string.Approve))
                else if (rdata.isDecline)
                    sb.append(Utils.getStringOrNull(R.string.Decline))

                sb.append(" ")

                // Only types 0, 1 and 2 map to a noun, and any other type or a missing string hits
                // the !! and throws. Only the noun is lowercased, so with strings "Approve" and
                // "Payment" the message reads "Approve payment?".
                val text = when (rdata.type) {
                    0 ->
                        Utils.getStringOrNull(R.string.payment)
                    1 ->
                        Utils.getStringOrNull(R.string.template)
                    2 ->
                        Utils.getStringOrNull(R.string.user)
                    else -> null
                }!!.lowercase(Locale.ROOT)

                sb.append(text).append('?')

                builder.setMessage(sb.toString())
                builder.setCancelable(false)
                        .setPositiveButton(Utils.getStringOrNull(R.string.AlertButton_Yes),
                                ApprovalConfirmListener(fragment, rdata))
                        .setNegativeButton(Utils.getStringOrNull(R.string.AlertButton_No),
                                ApprovalDeclineCopy(0, rdata, fragment))
                // The dialog is stored on the fragment before it is shown, so
                // ApprovalConfirmListener can close it through the fragment's dismissAlertDialog.
                fragment.mAlertDialog = builder.create()
                // The row stays pending while the prompt is open, and the confirm handler clears
                // the flag again.
                rdata.isPending = true
                fragment.mAlertDialog!!.show()
            }
        } else {
            fragment.lastApproveDeclineRowAction = rdata
            val intent = Intent(fragment.activityContext(), ApprovalDetailActivity::class.java)
            intent.putExtra(Utils.getStringOrNull(R.string.target), rdata as Parcelable)
            intent.putExtra(Utils.getStringOrNull(R.string.modifyDeliveryDate_key),
                    SessionState.getInstance().businessPaymentApprovals?.modifyDeliveryDateEnabled
                            ?: false)
            // The detail screen is started from the host activity, so request code 501 comes back
            // to the activity's onActivityResult and not to this fragment's.
            fragment.requireActivity().startActivityForResult(intent, 501)
        }
    }
}
