package com.banking.bankinglibrary.model.datacontainer.common;

import com.banking.core.models.response.AccountsResponseModel;

/**
 * Turns an account card of the newer accounts answer into the account the rest of the app reads.
 */
public final class EpoxyToCBSAccountMapper {

    public static Account getCBSAccount(AccountsResponseModel.AccountFeatureCardModel card) {
        Account account = new Account();
        // The name is preferred over the id, and equals compares identifiers, so two cards with
        // the same name count as one account.
        account.acctIdentifier = card.getAccountName() != null ? card.getAccountName() : card.getAccountId();
        account.category = card.getCategory();
        account.availableBalance = card.getAvailableBalance();
        account.currentBalance = card.getCurrentBalance();
        // A card number, when the account has one, becomes the plastic card value.
        if (card.getCardNumber() != null) {
            account.accountNumber = new Account.AccountNumber();
            account.accountNumber.plasticCardValue = card.getCardNumber();
        }
        return account;
    }
}
