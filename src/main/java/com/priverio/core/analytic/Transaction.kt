package com.priverio.core.analytic

/** A receipt capture in the receipts UI: the receipt it made, once there is one, and its state. */
data class Transaction(val receiptId: String?, val status: Status) {
    /**
     * Each constant's lowercased name becomes a tracked event name, so renaming one changes
     * analytics.
     */
    enum class Status {
        STARTED,
        COMPLETED,
        CANCELLED
    }
}
