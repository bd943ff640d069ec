package com.priverio.core.configuration

/** What the receipts UI offers. */
class FunctionalConfiguration {
    /**
     * Off unless the host turns it on.
     */
    var showSearchInReceiptList: Boolean = false
}
