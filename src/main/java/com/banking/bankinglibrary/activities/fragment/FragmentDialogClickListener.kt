/*
 * Dialog click handler where kind fixes the fragment's expected type. Kind 0 submits a business
 * transfer, 1 and 3 close alerts, 2 forwards to ModelListener, and 4 leaves step-up
 * authentication. Other kinds go to a debug beacon log list fragment's static handler.
 */
package com.banking.bankinglibrary.activities.fragment

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import com.obvora.internal.features.debug.ui.location.beacon.logs.PulsateDebugBeaconLogListFragment
import java.util.UUID

class FragmentDialogClickListener
    (val fragment: Fragment, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val transfer = fragment as BusinessTransferFragment
                dialog!!.dismiss()

                // generate a new lookup key before submitting
                transfer.lookupKey = UUID.randomUUID().toString()
                // A fresh key is set on every confirm, even when no destination account is chosen
                // and nothing is submitted.
                if (null != transfer.toAccount) {
                    transfer.submitTransfer(10)
                }
            }
            1 -> (fragment as AmountEntryFragment).dismissAlertDialog()
            2 -> (fragment as ModelListener).handleDialogAction()
            3 -> (fragment as RDCGetStartedFragment).dismissAlertDialog()
            4 -> {
                val account = fragment as StepUpAuthenticationFragment
                dialog!!.dismiss()
                account.navigateBack()
            }
            else -> PulsateDebugBeaconLogListFragment.d1(fragment as PulsateDebugBeaconLogListFragment, dialog, which)
        }
    }
}
