package dao;

import com.alvetec.rdcframework.model.DepositBase;

/**
 * The Deposit table of RDCDatabase.
 */
public interface DepositDao {

    /**
     * Adds the member's deposit unless the member has one already.
     */
    void insert(DepositBase deposit);
}
