package com.banking.bankinglibrary.activities.fragment

import androidx.lifecycle.Observer
import com.banking.bankinglibrary.R

/**
 * One observer for several screens; kind picks the branch and what target is. Kind 0: the seconds
 * left on a mobile cash code, shown as minutes and seconds.
 */
class ObserverDispatcher(val target: Any, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Kinds other than 0 do nothing.
        when (kind) {
            0 -> {
                val fragment = target as MobileCashRequestCodeFragment
                // The value must be a Long. For example, 125 gives 2 and 5, shown as 2 minutes 5
                // seconds.
                val seconds = value as Long
                fragment.binding.mobileCashRequestCodeTxtTimer.text =
                    fragment.getString(R.string.mobile_cash_request_code_expires, seconds / 60, seconds % 60)
            }
        }
    }
}
