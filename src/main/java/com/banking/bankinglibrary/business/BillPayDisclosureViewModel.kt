package com.banking.bankinglibrary.business

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.bankinglibrary.model.datacontainer.billpay.BillPayDataContainer

/** Holds the bill pay disclosure shown, which the accept click sends back. */
class BillPayDisclosureViewModel : ViewModel() {
    /**
     * Empty until set. Being held by a ViewModel, the disclosure survives the screen being
     * recreated.
     */
    val disclosure: MutableLiveData<BillPayDataContainer.Disclosure> = MutableLiveData()
}
