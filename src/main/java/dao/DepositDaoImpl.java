/*
 * Writes Deposit rows with hand-written SQL on the writable database of the Room instance it is
 * given.
 */
package dao;

import androidx.room.RoomDatabase;

import com.alvetec.rdcframework.model.DepositBase;

public final class DepositDaoImpl implements DepositDao {
    public final RoomDatabase database;

    public DepositDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public void insert(DepositBase deposit) {
        // When the new row clashes with an existing key, the call does nothing and raises no
        // error.
        database.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR IGNORE INTO `Deposit` (`member`, `depositId`, `memo`, `notes`) VALUES (?, ?, ?, ?)",
                new Object[]{deposit.member, deposit.depositId, deposit.memo, deposit.notes});
    }
}
