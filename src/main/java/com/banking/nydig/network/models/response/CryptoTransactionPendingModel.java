package com.banking.nydig.network.models.response;

/** A crypto transaction waiting to be confirmed, as the crypto service answers it. */
public class CryptoTransactionPendingModel {
    /**
     * The id the service gives the pending transaction; null when not set.
     */
    public String transactionId;
}
