package com.banking.core.models.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts answer: the user's favourite accounts and the others, each as an account card.
 */
public class AccountsResponseModel {
    private List<AccountFeatureCardModel> favorites = new ArrayList<>();
    private List<AccountFeatureCardModel> otherAccounts = new ArrayList<>();

    /**
     * One account as the accounts answer shows it.
     */
    public static class AccountFeatureCardModel {
        private String accountId;
        private String category;
        private String availableBalance;
        private String currentBalance;
        private String cardNumber;

        public String getAccountId() {
            return accountId;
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
