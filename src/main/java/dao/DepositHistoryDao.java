package dao;

/**
 * The DepositHistory table of RDCDatabase; nothing reads or writes it yet.
 */
public interface DepositHistoryDao {
}
