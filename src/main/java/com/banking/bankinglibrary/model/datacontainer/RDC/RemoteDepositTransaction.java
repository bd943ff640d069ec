package com.banking.bankinglibrary.model.datacontainer.RDC;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One mobile deposit as the bank lists it: the amount submitted and, once the bank has reviewed
 * it, the amount it took; its account, status and date (yyyy-MM-dd'T'HH:mm:ss).
 */
public class RemoteDepositTransaction implements Serializable {
    private String transactionId;
    private String accountName;
    private String status;
    private Amount submittedAmount;
    /**
     * Null until the bank has reviewed the deposit.
     */
    private Amount currentAmount;
    /**
     * Kept as the bank's string and parsed on every call to getTransactionDate.
     */
    private String transactionDate;

    public static class Amount implements Serializable {
        private String amount;

        public String getAmount() {
            return amount;
        }
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getStatus() {
        return status;
    }

    public Amount getSubmittedAmount() {
        return submittedAmount;
    }

    public Amount getCurrentAmount() {
        return currentAmount;
    }

    /**
     * @return the deposit's date, or null when the bank sent none that can be read
     */
    public Date getTransactionDate() {
        // A new formatter each call, since SimpleDateFormat is not thread-safe. The pattern has no
        // zone, so the text is read as device local time.
        try {
            return transactionDate == null ? null
                    : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(transactionDate);
        } catch (ParseException e) {
            // An unreadable date gives null, the same as a missing one.
            return null;
        }
    }
}
