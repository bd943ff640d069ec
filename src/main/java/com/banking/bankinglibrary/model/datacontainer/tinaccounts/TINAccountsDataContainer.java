package com.banking.bankinglibrary.model.datacontainer.tinaccounts;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's business (TIN) profiles and which one is selected, in general, for mobile deposit and
 * for push notification settings. Selections are kept as positions in the list; the first
 * profile is selected until another is chosen.
 */
public class TINAccountsDataContainer extends BaseDataContainer {
    private List<TINAccount> tinAccounts = new ArrayList<>();
    /**
     * All three selections start at 0, so the first profile is selected. With an empty list, each
     * of them gives null.
     */
    private int selectedIndex;
    private int selectedIndexForRDC;
    private int selectedIndexForPushNotification;

    public TINAccount getSelectedTINAccount() {
        return accountAt(selectedIndex);
    }

    public TINAccount getSelectedTINAccountForRDC() {
        return accountAt(selectedIndexForRDC);
    }

    /**
     * The profile at the position chosen for mobile deposit.
     */
    public TINAccount getSelectedTINAccountForRDCIndexed() {
        return accountAt(selectedIndexForRDC);
    }

    /**
     * A profile not in the list leaves the selection as it was.
     */
    public void setSelectedTINAccountForRDC(TINAccount account) {
        // TINAccount does not override equals, so only the same instance from this list is found,
        // not an equal copy.
        int index = tinAccounts.indexOf(account);
        if (index >= 0) {
            selectedIndexForRDC = index;
        }
    }

    /**
     * The profiles a check can be deposited for.
     */
    public List<TINAccount> getActiveTINAccountsForRDC() {
        // The list itself is returned, not a copy. A null list gives a new empty list on each
        // call.
        return tinAccounts != null ? tinAccounts : new ArrayList<>();
    }

    /**
     * The profiles whose push notification settings can be chosen.
     */
    public List<TINAccount> getActiveTINAccountsForPushNotification() {
        return tinAccounts != null ? tinAccounts : new ArrayList<>();
    }

    public TINAccount getSelectedTINAccountForPushNotification() {
        return accountAt(selectedIndexForPushNotification);
    }

    /**
     * The profile at the position chosen for push notification settings.
     */
    public TINAccount getSelectedTINAccountForPushNotificationIndexed() {
        return accountAt(selectedIndexForPushNotification);
    }

    /**
     * A profile not in the list leaves the selection as it was.
     */
    public void setSelectedTINAccountForPushNotification(TINAccount account) {
        int index = tinAccounts.indexOf(account);
        if (index >= 0) {
            selectedIndexForPushNotification = index;
        }
    }

    /**
     * A null guid, or a guid that matches no profile, gives null. When several match, the first
     * profile with that guid wins.
     */
    public TINAccount getTINAccountByGuid(String guid) {
        if (guid == null) {
            return null;
        }
        for (TINAccount account : tinAccounts) {
            if (guid.equals(account.getProductUserGuid())) {
                return account;
            }
        }
        return null;
    }

    private TINAccount accountAt(int index) {
        // A null list, or an index outside 0..size-1, gives null rather than throwing.
        return tinAccounts != null && index >= 0 && index < tinAccounts.size() ? tinAccounts.get(index) : null;
    }

    /** The profiles whose accounts may transfer (SRT: same-bank transfers). */
    public List<TINAccount> getActiveTINAccountsForSRT() {
        List<TINAccount> active = new ArrayList<>();
        // A new list is built on each call, in the order of tinAccounts, so changing it leaves the
        // container as it was.
        for (TINAccount account : tinAccounts) {
            if (account.isTransfersEnabled()) {
                active.add(account);
            }
        }
        return active;
    }

    /** The profile that holds this account, or null. */
    public TINAccount findOwnerTIN(com.banking.bankinglibrary.model.datacontainer.common.Account account) {
        for (TINAccount tin : tinAccounts) {
            // Matched with Account.equals through List.contains; the first profile holding the
            // account is returned.
            if (tin.getAccounts().contains(account)) {
                return tin;
            }
        }
        return null;
    }
}
