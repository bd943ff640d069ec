package com.banking.core.models.response

/**
 * The core banking (Epoxy) service's answer to a transfer.
 */
data class TransferResponseModel(val transferResponse: TransferResponse) {
    /** The two accounts' balances after the transfer, its fee and status, and the Reg E text. */
    data class TransferResponse(
        val fromAccountId: String?,
        val toAccountId: String?,
        val fromAccountAvailableBalance: String?,
        val fromAccountBalance: String?,
        val toAccountAvailableBalance: String?,
        val toAccountBalance: String?,
        val regE: String?,
        val toAcctPayOffAmount: String?,
        val transferFee: String?,
        val transferStatus: Int,
    )
}
