package dao;

import com.alvetec.rdcframework.model.DepositItem;

/**
 * The DepositItem table of RDCDatabase.
 */
public interface DepositItemDao {

    /**
     * @return the check with this id of the member's deposit, or null
     */
    DepositItem find(String member, long itemId);

    /**
     * Adds the check, or replaces the one with its member and id.
     */
    void save(DepositItem item);

    /**
     * Removes every check of the member's deposit.
     */
    void deleteAll(String member);
}
