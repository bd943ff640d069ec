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

    /** Account types the app tells apart. */
    public enum AccountTypeEnum {
        CREDIT_CARD_LOAN
    }

    /** Who holds an account. */
    public enum AccountOwnershipEnum {
        JOINT
    }

    String acctIdentifier;
    String category;
    String accountType;
    String availableBalance;
    String currentBalance;
    String availableCashAdvance;
    String nextPayment;
    String ownershipType;
    String primaryHolderName;
    String displayPrimaryMemberNumber;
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

    public String getCategory() {
        return category;
    }

    /**
     * The type as an enum, or null when it is missing or one the app does not tell apart.
     */
    public AccountTypeEnum getAccountTypeEnum() {
        for (AccountTypeEnum value : AccountTypeEnum.values()) {
            if (value.name().equalsIgnoreCase(accountType)) {
                return value;
            }
        }
        return null;
    }

    public boolean hasAvailableCashAdvance() {
        return availableCashAdvance != null && !availableCashAdvance.trim().isEmpty();
    }

    public String getAvailableCashAdvance() {
        return availableCashAdvance;
    }

    /** The amount of the loan's next payment, or null. */
    public String getNextPayment() {
        return nextPayment;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public String getPrimaryHolderName() {
        return primaryHolderName;
    }

    public String getDisplayPrimaryMemberNumber() {
        return displayPrimaryMemberNumber;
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
