package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's accounts, in the order the server sent them, and the owner (TIN user guid) they
 * belong to.
 */
public class AccountDetailsDataContainer extends BaseDataContainer {
    private ArrayList<Account> list = new ArrayList<>();
    private String fiAccountOwnerId;
    /**
     * Transient, so the list is never part of the data read in or written out; postProcess
     * rebuilds it.
     */
    private transient List<Account> sortedList;

    public ArrayList<Account> getList() {
        return list;
    }

    public String getFiAccountOwnerId() {
        return fiAccountOwnerId;
    }

    /**
     * The accounts grouped by category, deposits first, then loans, then the rest; each group
     * keeps the list's order. Built by postProcess; the plain list before that.
     */
    public List<Account> getSortedList() {
        return sortedList != null ? sortedList : list;
    }

    @Override
    public void postProcess() {
        List<Account> sorted = new ArrayList<>();
        // Enum declaration order sets the group order, so reordering AccountCategoryEnum reorders
        // the sorted list.
        Account.AccountCategoryEnum[] order = Account.AccountCategoryEnum.values();
        for (Account.AccountCategoryEnum category : order) {
            for (Account account : list) {
                if (account.getAccountCategoryEnum() == category) {
                    sorted.add(account);
                }
            }
        }
        // Accounts whose category is missing or unknown go last. Each account lands in exactly one
        // group.
        for (Account account : list) {
            if (account.getAccountCategoryEnum() == null) {
                sorted.add(account);
            }
        }
        // Set only once the list is complete, so getSortedList never sees a partial list.
        sortedList = sorted;
    }
}
