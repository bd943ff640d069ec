package accounts;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

/**
 * How an account is named to services outside the bank: by the last digits of its identifier
 * (e.g. "4821" for "Everyday Checking ...4821").
 */
public final class AccountFormatter {

    /**
     * Null identifier gives null; one ending in "..." gives "".
     */
    public static String accountNumberOf(Account account) {
        String identifier = account.getAcctIdentifier();
        if (identifier == null) {
            return null;
        }
        // The last "..." counts, so "Everyday Checking ...4821" gives "4821"; without one the
        // whole identifier is used.
        int dots = identifier.lastIndexOf("...");
        return dots >= 0 ? identifier.substring(dots + 3) : identifier;
    }
}
