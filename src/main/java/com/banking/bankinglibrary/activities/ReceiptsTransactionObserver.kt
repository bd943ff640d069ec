/*
 * Receives transaction updates from the receipts SDK. For a completed capture that carries a
 * receipt id, it records an analytics event and asks the activity's handler fragment to log that
 * id.
 */
package com.banking.bankinglibrary.activities

import com.banking.bankinglibrary.analytics.IfsAppEvent
import com.banking.bankinglibrary.model.request.beans.LogReceiptIdInfoObj
import com.priverio.core.analytic.Transaction
import tracking.AnalyticsTracker

internal class ReceiptsTransactionObserver(private val activity: ReceiptsActivity) : Function1<Transaction, Unit> {
    override fun invoke(transaction: Transaction) {
        val imageId = transaction.receiptId
        // Transactions that are not COMPLETED, or that have no receipt id, are ignored.
        if (transaction.status == Transaction.Status.COMPLETED && imageId != null) {
            AnalyticsTracker.trackEvent(IfsAppEvent.RECEIPT_IMAGE_CAPTURED_SUCCESS)
            activity.receiptsHandlerFragment.sendRequest(LogReceiptIdInfoObj(imageId), true)
        }
    }
}
