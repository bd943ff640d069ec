package image.loading;

import android.database.Cursor;
import android.net.Uri;

/**
 * Capability to resolve a Uri into a Cursor.
 */
public interface UriCursorQuery {
    /**
     * The caller owns the returned Cursor and must close it after reading.
     */
    Cursor query(Uri uri);
}
