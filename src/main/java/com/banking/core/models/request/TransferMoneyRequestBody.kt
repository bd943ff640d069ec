package com.banking.core.models.request

/**
 * A transfer as the core banking (Epoxy) service takes it: the amount, the two accounts and the
 * owners (resource ids) they belong to, the memo, and how a loan payment is applied.
 */
data class TransferMoneyRequestBody(
    val amount: Double,
    val fromAccountId: String?,
    val memo: String?,
    val isLoc: Boolean,
    val paymentOptionType: String?,
    val isPayoff: Boolean,
    val toAccountId: String?,
    val payoffEdgeCase: String?,
    val fromResourceId: String?,
    val toResourceId: String?,
)
