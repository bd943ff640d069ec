package com.banking.bankinglibrary.mcw;

import java.io.Serializable;
import java.util.Locale;

/**
 * A withdrawal to start at an ATM: the interaction the ATM's code named, the ATM, the account (the
 * staged transaction's id), the amount, whether to print a receipt, and the user's language.
 */
public class MCWTransaction implements Serializable {
    /**
     * Serializable, so every field must be serializable too; Locale is.
     */
    public final String interactionId;
    public final String atmId;
    public final String transactionId;
    public final float amount;
    public final boolean printReceipt;
    public final Locale locale;

    /**
     * All fields are final, so a changed withdrawal needs a new object.
     */
    public MCWTransaction(String interactionId, String atmId, String transactionId, float amount, boolean printReceipt, Locale locale) {
        this.interactionId = interactionId;
        this.atmId = atmId;
        this.transactionId = transactionId;
        this.amount = amount;
        this.printReceipt = printReceipt;
        this.locale = locale;
    }
}
