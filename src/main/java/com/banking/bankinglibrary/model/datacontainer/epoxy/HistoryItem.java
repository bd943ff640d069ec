package com.banking.bankinglibrary.model.datacontainer.epoxy;

/**
 * One transaction in an account's history: its date (yyyy-MM-dd), description and signed amount.
 */
public class HistoryItem {
    private String date;
    private String description;
    /**
     * All three are kept as the bank's strings and nothing is parsed here.
     */
    private String amount;

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }
}
