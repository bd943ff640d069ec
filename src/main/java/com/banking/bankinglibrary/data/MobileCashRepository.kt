/*
 * Each method suspends on one service call and wraps the answer in Resource.Success, so a caller
 * gets either a loaded value or the call's exception in its coroutine.
 */
package com.banking.bankinglibrary.data

import api.MobileCashApi
import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrder
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrderRequest
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashAccount

/** Mobile cash through its service; each answer as a loaded Resource (a failure throws). */
class MobileCashRepository(val api: MobileCashApi) {
    suspend fun addAccount(account: NewMobileCashAccount): Resource<List<MobileCashAccount>> =
        Resource.Success(api.addAccount(account))

    /**
     * customerId may be null; it is passed to the service unchanged.
     */
    suspend fun eligibleAccounts(customerId: String?): Resource<List<MobileCashAccount>> =
        Resource.Success(api.eligibleAccounts(customerId))

    /**
     * Only the account's institution user id and account number go into the order request.
     */
    suspend fun orderCode(account: MobileCashAccount): Resource<MobileCashOrder> =
        Resource.Success(api.order(MobileCashOrderRequest(account.institutionUserId, account.accountNumber)))
}
