/*
 * A copy of the merged dispatcher's branch that bill pay uses, while ActivityClickListener stays
 * out of the build (issue 15 brings it in; its caller then goes back to it and this copy goes).
 * The branch is the dispatcher's own, under the same kind number.
 */
package com.banking.bankinglibrary.activities

import android.view.View
import com.banking.bankinglibrary.activities.fragment.BillPayDisclosureFragment
import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureData
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosureAcceptInfoObj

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
