package com.banking.accounts.controllers

import accountitems.AccountModelItem
import com.banking.core.models.response.ErrorResponse

/**
 * Told by the accounts data model how loading the user's accounts goes.
 */
interface AccountsStateListener {
    /**
     * Each post method hands over one item for the accounts screen to show.
     */
    fun postRegDDTextModel(regDDTextModel: AccountModelItem)
    fun postAccountsViewModel(viewModel: AccountModelItem)
    fun showLoading()
    fun hideLoading()
    fun postErrorResponse(errorResponse: ErrorResponse)
    fun postWidgetUtilityModel(utilityWidgetModel: AccountModelItem)
    fun postMessageModel(messageModel: AccountModelItem)
}
