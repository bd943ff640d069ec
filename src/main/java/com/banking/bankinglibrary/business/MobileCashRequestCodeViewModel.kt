/*
 * Orders a mobile cash access code, or loads the eligible accounts when no account is given,
 * publishing each through its own LiveData resource. A successful order starts a coroutine that
 * writes the seconds left into timeRemaining about once a second until the code expires. Each new
 * countdown cancels the previous one, so one countdown runs at a time, and reset stops it and
 * shows zero.
 */
package com.banking.bankinglibrary.business

import androidx.lifecycle.MutableLiveData
import com.banking.bankinglibrary.arch.BaseViewModel
import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.data.MobileCashRepository
import com.banking.bankinglibrary.data.SessionRepository
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Requests an access code for an account and counts down the seconds until it expires; without
 * an account, loads the accounts the user may choose from instead.
 */
class MobileCashRequestCodeViewModel : BaseViewModel() {
    private val mobileCashRepository: MobileCashRepository = Dependencies.mobileCashRepo
    private val sessionRepository: SessionRepository = Dependencies.sessionRepo

    val orderResource: MutableLiveData<Resource<MobileCashOrder>> = MutableLiveData()
    val eligibleAccountsResource: MutableLiveData<Resource<List<MobileCashAccount>>> = MutableLiveData()
    /** Seconds until the code shown expires. */
    val timeRemaining: MutableLiveData<Long> = MutableLiveData()
    var institutionUserId: String? = null
    private var countdown: Job? = null

    /** Forgets the code shown, for this mobile cash user. */
    fun reset(institutionUserId: String) {
        this.institutionUserId = institutionUserId
        // Cancelling first means no tick of the old countdown follows the zero written below.
        countdown?.cancel()
        timeRemaining.value = 0L
    }

    fun requestCode(account: MobileCashAccount? = null) {
        if (account == null) {
            // Without an account the code order is skipped; the accounts are looked up for the
            // session's customer id.
            eligibleAccountsResource.loadResource { mobileCashRepository.eligibleAccounts(sessionRepository.getCustomerId()) }
            return
        }
        orderResource.loadResource {
            val order = mobileCashRepository.orderCode(account)
            if (order is Resource.Success) countDownTo(order.data)
            // The order, successful or not, is the lambda's last expression and so its result.
            order
        }
    }

    private fun countDownTo(order: MobileCashOrder) {
        // Without this cancel, a second order would leave two loops writing timeRemaining.
        countdown?.cancel()
        countdown = scope.launch {
            while (true) {
                // Integer division truncates: expiry 90,500 ms ahead gives 90, and 500 ms ahead
                // gives 0, which ends the loop.
                val left = (order.accessCodeExpiresTimeUtc.time - System.currentTimeMillis()) / 1000
                // A code already past expiry gives a negative count, shown as 0.
                timeRemaining.value = maxOf(left, 0L)
                if (left <= 0) break
                // The time left is recomputed from the clock on each pass, so delays that run long
                // do not add up.
                delay(1000)
            }
        }
    }
}
