/*
 * Holds accounts screen state as LiveData: a controller fills it through the AccountsStateListener
 * callbacks and the UI observes it. Every callback uses postValue, so it can be called from any
 * thread, and the value reaches observers on the main thread. If several posts land before the
 * main thread runs, observers see only the last one. Each LiveData is created lazily on first use
 * and starts as null.
 */
package com.banking.accounts.controllers

import accountitems.AccountModelItem
import accountsdata.AccountsDataModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.banking.core.models.response.ErrorResponse

public class AccountsStateManager: ViewModel(), AccountsStateListener {

    /**
     * showLoading posts true here and hideLoading posts false; null means neither has been called
     * yet.
     */
    val currentLoadingState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(null) }
    val currentAccountsViewModel: MutableLiveData<AccountModelItem> by lazy { MutableLiveData<AccountModelItem>(null) }
    private val currentAccountsRegDDTextModel: MutableLiveData<AccountModelItem> by lazy { MutableLiveData<AccountModelItem>(null) }
    private val currentAccountsWidgetUtilityModel: MutableLiveData<AccountModelItem> by lazy { MutableLiveData<AccountModelItem>(null) }
    /**
     * Only the message string of the posted item is kept, not the whole AccountModelItem.
     */
    private val currentAccountsMessageModel: MutableLiveData<String?> by lazy { MutableLiveData<String?>(null) }
    val currentErrorResponseModel: MutableLiveData<ErrorResponse> by lazy { MutableLiveData<ErrorResponse>(null) }
    /**
     * A plain field with no LiveData behind it, so observers are not told when it changes.
     */
    public var accountsModel: AccountsDataModel?= null

    override fun postRegDDTextModel(regDDTextModel: AccountModelItem) {
        currentAccountsRegDDTextModel.postValue(regDDTextModel)
    }

    override fun postAccountsViewModel(viewModel: AccountModelItem) {
        currentAccountsViewModel.postValue(viewModel)
    }

    override fun showLoading() {
        currentLoadingState.postValue(true)
    }

    override fun hideLoading() {
        currentLoadingState.postValue(false)
    }

    override fun postErrorResponse(errorResponse: ErrorResponse) {
        currentErrorResponseModel.postValue(errorResponse)
    }

    override fun postWidgetUtilityModel(utilityWidgetModel: AccountModelItem) {
        currentAccountsWidgetUtilityModel.postValue(utilityWidgetModel)
    }

    override fun postMessageModel(messageModel: AccountModelItem) {
        currentAccountsMessageModel.postValue(messageModel.message)
    }
}
