package com.banking.nydig.network.models.response;

/** A crypto transaction's detail, as the crypto service answers it. */
public class CryptoTransactionDetailModel {
    /**
     * Plain public fields, null until filled from the answer.
     */
    public String transactionId;
    public String status;
}
