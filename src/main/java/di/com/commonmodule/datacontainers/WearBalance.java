package di.com.commonmodule.datacontainers;

import java.io.Serializable;

/**
 * One account as the quick balance API lists it (for the widget, the watch and the sorting
 * screen): its id, name, category (e.g. "DEPOSIT", "LOAN"), type (e.g. "CREDIT_CARD_LOAN"), balance
 * as the server formats it, and whether the user shows it in quick balance.
 */
public class WearBalance implements Serializable {
    /**
     * A fixed id keeps instances deserializable after compatible changes such as added fields.
     */
    private static final long serialVersionUID = 1L;

    /** The server's id of the account; it travels back with the order the user gives. */
    private String accountId;
    private String accountName;
    private String category;
    private String accountType;
    private String balance;
    private boolean enabled;

    public String getAccountName() {
        return accountName;
    }

    public String getCategory() {
        return category;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * False hides the account from quick balance.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * enabled is the only field with a setter; the user's choice changes it.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
