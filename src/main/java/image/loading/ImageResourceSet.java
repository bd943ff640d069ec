/*
 * Holds the header parsers, the Uri-to-Cursor query, an array pool and a content resolver. All are
 * fixed once construction finishes.
 */
package image.loading;

import android.content.ContentResolver;

import androidx.activity.o_2;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

import pool.ArrayPool;

public final class ImageResourceSet {
    public final UriCursorQuery cursorQuery;
    public final ArrayPool dataSource;
    public final List<ImageHeaderParser> headerParsers;
    public final ContentResolver contentResolver;

    static {
        new o_2();
    }

    public ImageResourceSet(List<ImageHeaderParser> headerParsers, UriCursorQuery cursorQuery, ArrayPool dataSource, ContentResolver contentResolver) {

        // Arguments are stored as given; nothing here checks for null or copies the parser list.
        this.cursorQuery = cursorQuery;
        this.dataSource = dataSource;
        this.contentResolver = contentResolver;
        this.headerParsers = headerParsers;
    }
}
