package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the user's accounts as the bank server lists it: its identifier, category, balances
 * (as the server formats them, e.g. "1250.00") and numbers.
 */
public class Account implements Parcelable {

    /** Account categories the app tells apart. */
    public enum AccountCategoryEnum {
        /**
         * Declaration order sets the group order in AccountDetailsDataContainer's sorted list.
         */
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

    /**
     * Package-private, so EpoxyToCBSAccountMapper can set these directly.
     */
    String acctIdentifier;
    String category;
    String accountType;
    /**
     * Balances stay strings as the server formats them; use the has… checks before parsing.
     */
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
            // Trimmed and case-insensitive, so " deposit " matches DEPOSIT.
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
        // No trim here, unlike category, so " CREDIT_CARD_LOAN" does not match. A null type gives
        // null, since equalsIgnoreCase(null) is false.
        for (AccountTypeEnum value : AccountTypeEnum.values()) {
            if (value.name().equalsIgnoreCase(accountType)) {
                return value;
            }
        }
        return null;
    }

    public boolean hasAvailableCashAdvance() {
        // Null, empty or whitespace-only all count as absent.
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

    // ---- What the transfer screens show and send.

    String displayAccNumber;
    String payOffAmount;
    String maxRegDCount;
    String maxTransferCount;
    String hostTotalRegDCount;
    String hostTransferCount;
    String tpvProductCode;
    String tpvReference;

    public Account() {
    }

    /** An account of another customer of the bank that the user may transfer to. */
    public Account(String acctIdentifier, String category) {
        this.acctIdentifier = acctIdentifier;
        this.category = category;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getDisplayAccNumber() {
        return displayAccNumber;
    }

    /** The amount that pays a loan off, or null. */
    public String getPayOffAmount() {
        return payOffAmount;
    }

    public String getMaxRegDCount() {
        return maxRegDCount;
    }

    public String getMaxTransferCount() {
        return maxTransferCount;
    }

    public String getHostTotalRegDCount() {
        return hostTotalRegDCount;
    }

    public String getHostTransferCount() {
        return hostTransferCount;
    }

    /** Reg D limits withdrawals from savings; these say whether the bank sent its counts. */
    public boolean hasRegDInfo() {
        // Either count on its own is enough.
        return maxTransferCount != null || hostTransferCount != null;
    }

    public boolean hasTotalRegDInfo() {
        return maxRegDCount != null || hostTotalRegDCount != null;
    }

    public String getTPVProductCode() {
        return tpvProductCode;
    }

    public String getTPVReference() {
        return tpvReference;
    }

    /** Two entries are the same account when their identifiers match. */
    @Override
    public boolean equals(Object other) {
        // Only the identifier counts; balances and every other field are ignored.
        return other instanceof Account && acctIdentifier != null
                && acctIdentifier.equals(((Account) other).acctIdentifier);
    }

    @Override
    public int hashCode() {
        // Uses only the identifier, to stay consistent with equals.
        return acctIdentifier == null ? 0 : acctIdentifier.hashCode();
    }

    @Override
    public String toString() {
        // Null when the account has no identifier.
        return acctIdentifier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** An account travels between screens as its JSON. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes through Gson, so a field added later travels too unless it is
        // transient.
        dest.writeString(new com.google.gson.Gson().toJson(this));
    }

    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel source) {
            // Reads the one JSON string writeToParcel wrote.
            return new com.google.gson.Gson().fromJson(source.readString(), Account.class);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
