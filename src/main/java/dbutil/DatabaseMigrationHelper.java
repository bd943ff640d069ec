package dbutil;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Runs before Room migrates the SDK's database: a migration starts from a file whose pending
 * writes are all in it, so the write-ahead log is checkpointed first.
 */
public final class DatabaseMigrationHelper {

    private DatabaseMigrationHelper() {
    }

    public static void migrate(SupportSQLiteDatabase db) {
        // The checkpoint returns a result row that is not read; the cursor is closed straight
        // away.
        db.query("PRAGMA wal_checkpoint(FULL)").close();
    }
}
