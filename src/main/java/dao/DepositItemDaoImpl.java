/*
 * Reads and writes DepositItem rows with hand-written SQL on the Room database it is given. find
 * copies one cursor row into a new DepositItem, column by column. save writes the same twelve
 * columns in one statement, and deleteAll removes a member's rows. A new column must be added to
 * both find and save.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.alvetec.rdcframework.model.DepositItem;

public final class DepositItemDaoImpl implements DepositItemDao {
    public final RoomDatabase database;

    public DepositItemDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public DepositItem find(String member, long itemId) {
        // try-with-resources closes the cursor on every path, including the early null return and
        // an exception from a missing column.
        try (Cursor cursor = database.query("SELECT * FROM `DepositItem` WHERE `member` = ? AND `itemId` = ?",
                new Object[]{member, itemId})) {
            // No matching row gives null; if several match, only the first is read.
            if (!cursor.moveToFirst()) {
                return null;
            }
            DepositItem item = new DepositItem();
            // getColumnIndexOrThrow throws IllegalArgumentException when the result lacks the
            // named column.
            item.member = cursor.getString(cursor.getColumnIndexOrThrow("member"));
            item.itemId = cursor.getLong(cursor.getColumnIndexOrThrow("itemId"));
            item.amount = cursor.getDouble(cursor.getColumnIndexOrThrow("amount"));
            item.amountCAR = cursor.getDouble(cursor.getColumnIndexOrThrow("amountCAR"));
            item.frontHash = cursor.getString(cursor.getColumnIndexOrThrow("frontHash"));
            item.backHash = cursor.getString(cursor.getColumnIndexOrThrow("backHash"));
            item.widthFront = cursor.getInt(cursor.getColumnIndexOrThrow("widthFront"));
            item.heightFront = cursor.getInt(cursor.getColumnIndexOrThrow("heightFront"));
            item.widthBack = cursor.getInt(cursor.getColumnIndexOrThrow("widthBack"));
            item.heightBack = cursor.getInt(cursor.getColumnIndexOrThrow("heightBack"));
            item.resultsFront = cursor.getString(cursor.getColumnIndexOrThrow("resultsFront"));
            item.resultsBack = cursor.getString(cursor.getColumnIndexOrThrow("resultsBack"));
            return item;
        }
    }

    @Override
    public void save(DepositItem item) {
        // INSERT OR REPLACE deletes any row that clashes on a key, then inserts this one. The
        // value array must keep the column list's order, and a null field is bound as SQL NULL.
        database.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR REPLACE INTO `DepositItem` (`member`, `itemId`, `amount`, `amountCAR`, `frontHash`, `backHash`, "
                        + "`widthFront`, `heightFront`, `widthBack`, `heightBack`, `resultsFront`, `resultsBack`) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{item.member, item.itemId, item.amount, item.amountCAR, item.frontHash, item.backHash,
                        item.widthFront, item.heightFront, item.widthBack, item.heightBack, item.resultsFront, item.resultsBack});
    }

    @Override
    public void deleteAll(String member) {
        // A member with no items leaves the table unchanged and raises no error.
        database.getOpenHelper().getWritableDatabase().execSQL(
                "DELETE FROM `DepositItem` WHERE `member` = ?", new Object[]{member});
    }
}
