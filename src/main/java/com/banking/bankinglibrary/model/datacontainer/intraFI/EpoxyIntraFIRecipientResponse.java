package com.banking.bankinglibrary.model.datacontainer.intraFI;

/**
 * One of the user's recipients within the same bank: another customer's account the user may
 * transfer to.
 */
public class EpoxyIntraFIRecipientResponse implements Comparable<EpoxyIntraFIRecipientResponse> {
    private String recipientId;
    private String name;
    private String accountId;

    public String getRecipientId() {
        return recipientId;
    }

    public String getName() {
        return name;
    }

    public String getAccountId() {
        return accountId;
    }

    @Override
    public int compareTo(EpoxyIntraFIRecipientResponse other) {
        // String.valueOf turns a null id into "null", so it sorts as that text instead of
        // throwing.
        return String.valueOf(recipientId).compareTo(String.valueOf(other.recipientId));
    }
}
