/*
 * Holds the accounts answer as two lists of account cards, favourites and the rest, and lets each
 * card travel between screens as a Parcelable. A card is written to a parcel field by field and
 * rebuilt from it in the same order, so the receiving screen gets a new card with the same six
 * values.
 */
package com.banking.core.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts answer: the user's favourite accounts and the others, each as an account card.
 */
public class AccountsResponseModel {
    /**
     * Both lists start empty, so a model whose lists are never set hands out empty lists rather
     * than null.
     */
    private List<AccountFeatureCardModel> favorites = new ArrayList<>();
    private List<AccountFeatureCardModel> otherAccounts = new ArrayList<>();

    /**
     * One account as the accounts answer shows it; it travels to the account's detail screen.
     */
    public static class AccountFeatureCardModel implements Parcelable {
        /**
         * Balances stay as the strings received; nothing here parses them as numbers.
         */
        private String accountId;
        private String accountName;
        private String category;
        private String availableBalance;
        private String currentBalance;
        private String cardNumber;

        public static final Creator<AccountFeatureCardModel> CREATOR = new Creator<AccountFeatureCardModel>() {
            @Override
            public AccountFeatureCardModel createFromParcel(Parcel in) {
                // Reads the six strings in the order writeToParcel writes them; adding, removing
                // or reordering a field in one method without the other shifts every later value
                // into the wrong field.
                AccountFeatureCardModel card = new AccountFeatureCardModel();
                card.accountId = in.readString();
                card.accountName = in.readString();
                card.category = in.readString();
                card.availableBalance = in.readString();
                card.currentBalance = in.readString();
                card.cardNumber = in.readString();
                return card;
            }

            @Override
            public AccountFeatureCardModel[] newArray(int size) {
                return new AccountFeatureCardModel[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(accountId);
            out.writeString(accountName);
            out.writeString(category);
            out.writeString(availableBalance);
            out.writeString(currentBalance);
            out.writeString(cardNumber);
        }

        /**
         * Zero, since the card holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public String getAccountId() {
            return accountId;
        }

        /**
         * The name the user knows the account by.
         */
        public String getAccountName() {
            return accountName;
        }

        public String getCategory() {
            return category;
        }

        public String getAvailableBalance() {
            return availableBalance;
        }

        public String getCurrentBalance() {
            return currentBalance;
        }

        public String getCardNumber() {
            return cardNumber;
        }
    }

    public List<AccountFeatureCardModel> getFavorites() {
        return favorites;
    }

    public List<AccountFeatureCardModel> getOtherAccounts() {
        return otherAccounts;
    }
}
