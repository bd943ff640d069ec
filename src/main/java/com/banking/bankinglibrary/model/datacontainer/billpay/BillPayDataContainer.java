package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The bank's bill pay answer: whether the user is registered and has accepted the disclosure, the
 * disclosure itself, the payees, and the payments asked for (one payment when one was made or
 * changed).
 */
public class BillPayDataContainer extends BaseDataContainer {
    public boolean registered;
    public boolean disclosureAccepted;
    public Disclosure disclosure;
    public ArrayList<Payee> payees = new ArrayList<>();
    public ArrayList<Payment> payments = new ArrayList<>();
    /**
     * Set for a single made or changed payment; listings use payments.
     */
    public Payment payment;

    public static class Disclosure {
        public String disclosureId;
        public String disclosureType;
        public String timestamp;
        public String text;
    }

    /**
     * Serializable, so every field added must be serializable too.
     */
    public static class Payee implements Serializable {
        public String payeeId;
        public String name;
        public String nickname;
        public String accountNumber;
        public String address;
        /** NOT_ENROLLED, or ACTIVE once the payee's bills come as eBills. */
        public String ebillStatus;

        /**
         * An empty nickname counts as none. name itself can still be null.
         */
        public String displayName() {
            return nickname != null && !nickname.isEmpty() ? nickname : name;
        }
    }

    public static class Payment implements Serializable {
        public String paymentId;
        public String payeeId;
        public String payeeName;
        public String amount;
        public String fromAccount;
        public String payDate;
        public String status;
    }

    /**
     * The live list, not a copy.
     */
    public List<Payee> getPayees() {
        return payees;
    }
}
