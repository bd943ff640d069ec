/*
 * Keeps the Room database it is given and runs no queries on it.
 */
package dao;

import androidx.room.RoomDatabase;

public final class DepositHistoryDaoImpl implements DepositHistoryDao {
    public final RoomDatabase database;

    public DepositHistoryDaoImpl(RoomDatabase database) {
        this.database = database;
    }
}
