/*
 * Adds a mobile cash account for the current session and publishes the result in accounts. Through
 * loadResource, accounts first receives Loading, then the repository's result, or Failure if
 * reading ids or the repository call throws.
 */
package com.banking.bankinglibrary.business

import androidx.lifecycle.MutableLiveData
import com.banking.bankinglibrary.arch.BaseViewModel
import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.data.MobileCashRepository
import com.banking.bankinglibrary.data.SessionRepository
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashVisaInfo
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashAccount

class MobileCashAccountsViewModel: BaseViewModel() {
    /**
     * Taken from Dependencies, so every instance shares the same repositories.
     */
    private val mobileCashRepository: MobileCashRepository = Dependencies.mobileCashRepo
    private val sessionRepository: SessionRepository = Dependencies.sessionRepo

    val accounts: MutableLiveData<Resource<List<MobileCashAccount>>> = MutableLiveData()

    fun createAccount(account: MobileCashEligibleAccount) = accounts.loadResource {
        // Ids are read inside the coroutine when it runs, not when createAccount is called.
        val customerId = sessionRepository.getCustomerId()
        val profileId = sessionRepository.getProfileId()

        val newAccount = NewMobileCashAccount(
            customerId,
            profileId,
            account.accountNumber,
            MobileCashVisaInfo("test"));

        // This result becomes the new accounts value.
        return@loadResource mobileCashRepository.addAccount(newAccount)
    }
}
