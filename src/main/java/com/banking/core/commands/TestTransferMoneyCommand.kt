package com.banking.core.commands

import android.content.Context
import com.banking.core.models.request.TransferMoneyRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.TransferResponseModel

/**
 * Asks the core banking (Epoxy) service to check a transfer without making it: the answer carries
 * the fee to confirm, or the loan's payoff amount when it differs.
 */
class TestTransferMoneyCommand(
    val context: Context,
    val body: TransferMoneyRequestBody,
    val callback: Callback,
) : Runnable {

    interface Callback {
        fun onTransferSuccess(response: TransferResponseModel?)
        fun onTransferError(error: ErrorResponse)
    }

    override fun run() {
        // Shares TransferMoneyCommand.post. Its own REQUEST_TYPE 1066 keeps its stored error apart
        // from the sending transfer's 1064, since errors are looked up by request type.
        TransferMoneyCommand.post("epoxy/transfers/test", body, REQUEST_TYPE,
            { callback.onTransferSuccess(it) }, { callback.onTransferError(it) })
    }

    companion object {
        const val REQUEST_TYPE = 1066
    }
}
