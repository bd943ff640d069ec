/*
 * Keeps the given account and reads its identifier on every getTitle call; a null account is
 * accepted here and fails only there.
 */
package viewmodel;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

/** What an account's title shows: its identifier. */
public final class AccountTitleViewModel {
    public final Account account;

    public AccountTitleViewModel(Account account) {
        this.account = account;
    }

    public String getTitle() {
        return account.getAcctIdentifier();
    }
}
