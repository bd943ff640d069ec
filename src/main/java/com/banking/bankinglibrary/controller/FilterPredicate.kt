/*
 * Selects one of three comparisons by the type code: 0 matches a fragment entry's restoration key
 * ignoring case, 1 checks whether a cutoff configuration's days contain the value, and any other
 * code compares two recipients. Value and input are cast on every test, so a mismatched pairing
 * throws ClassCastException.
 */
package com.banking.bankinglibrary.controller

import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientResponse
import com.banking.bankinglibrary.model.datacontainer.intraFI.EpoxyIntraFIRecipientsResponse
import java.util.function.Predicate

class FilterPredicate : Predicate<Any> {
    private val type: Int
    val value: Comparable<*>

    constructor(value: Comparable<*>, t: Int) {
        type = t
        this.value = value
    }

    override fun test(input: Any): Boolean {
        return when (type) {
            0 -> (value as String).equals((input as FragmentStateManager.FragmentEntry).restorationKey, ignoreCase = true)
            1 -> {
                val day = value as String
                (input as TransferConfiguration.CutoffTimeConfig).days.stream().anyMatch { day == it }
            }
            else -> EpoxyIntraFIRecipientsResponse.isSameRecipient(value as EpoxyIntraFIRecipientResponse, input as EpoxyIntraFIRecipientResponse)
        }
    }
}
