/*
 * Copies of the merged dispatchers' branches that bill pay and mobile cash use, while
 * ActionClickListener, ActivityClickListener and ScreenClickListener stay out of the build (issue
 * 15 brings them in; their callers then go back to them and these copies go). Each branch is the
 * dispatcher's own, under the same kind number.
 */
package com.banking.bankinglibrary.activities

import android.view.View
import com.banking.bankinglibrary.activities.fragment.BillPayDisclosureFragment
import com.banking.bankinglibrary.activities.fragment.MobileCashRequestCodeFragment
import com.banking.bankinglibrary.analytics.IfsAppState
import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureData
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosureAcceptInfoObj
import tracking.AnalyticsTracker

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

/** ActionClickListener's branch 3: request a mobile cash code. */
class ActionClickCopy(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            3 -> {
                val fragment = target as MobileCashRequestCodeFragment
                AnalyticsTracker.trackState(IfsAppState.MOBILE_CASH_CODE_REQUESTED)
                fragment.binding.mobileCashRequestCodeBtnRequest.isEnabled = false
                fragment.viewModel.requestCode(fragment.account)
            }
        }
    }
}

/** ScreenClickListener's branch 4: mobile cash without a chosen account. */
class ScreenClickCopy(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            4 -> (target as MobileCashRequestCodeFragment).viewModel.requestCode()
        }
    }
}
