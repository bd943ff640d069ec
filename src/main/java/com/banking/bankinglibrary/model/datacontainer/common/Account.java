package com.banking.bankinglibrary.model.datacontainer.common;

/**
 * One of the user's accounts as the bank server lists it: its identifier, category, balances
 * (as the server formats them, e.g. "1250.00") and numbers.
 */
public class Account {

    /** Account categories the app tells apart. */
    public enum AccountCategoryEnum {
        DEPOSIT,
        LOAN
    }

    String acctIdentifier;
    String category;
    String availableBalance;
    String currentBalance;
    AccountNumber accountNumber;

    /**
     * The numbers tied to an account; plasticCardValue is the number of the card linked to it.
     */
    public static class AccountNumber {
        String plasticCardValue;

        public String getPlasticCardValue() {
            return plasticCardValue;
        }
    }

    public String getAcctIdentifier() {
        return acctIdentifier;
    }

    /**
     * The category as an enum, or null when it is missing or one the app does not tell apart.
     */
    public AccountCategoryEnum getAccountCategoryEnum() {
        if (category == null) {
            return null;
        }
        for (AccountCategoryEnum value : AccountCategoryEnum.values()) {
            if (value.name().equalsIgnoreCase(category.trim())) {
                return value;
            }
        }
        return null;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public boolean hasAvailableBalance() {
        return availableBalance != null && !availableBalance.trim().isEmpty();
    }

    public boolean hasCurrentBalance() {
        return currentBalance != null && !currentBalance.trim().isEmpty();
    }

    public AccountNumber getAccountNumber() {
        return accountNumber;
    }
}
