package fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * Hands out the app's typefaces by font code, creating each one once.
 */
public final class FontLoader {

    /** Regular text, such as values and phone numbers. */
    public static final int FONT_REGULAR = 2;
    /** Bold text, such as labels and messages. */
    public static final int FONT_BOLD = 13;

    /**
     * Keyed by font code; only the synchronized getTypeface touches it.
     */
    private static final SparseArray<Typeface> CACHE = new SparseArray<>();

    private FontLoader() {
    }

    /**
     * @param context the caller's context.
     * @param font    the font code ({@link #FONT_REGULAR}, {@link #FONT_BOLD}); any other code
     *                gives the default typeface.
     * @return the typeface for the code.
     */
    public static synchronized Typeface getTypeface(Context context, int font) {
        // Looked up first so each code's typeface is created at most once per process.
        Typeface typeface = CACHE.get(font);
        if (typeface == null) {
            switch (font) {
                case FONT_BOLD:
                    typeface = Typeface.create("sans-serif", Typeface.BOLD);
                    break;
                case FONT_REGULAR:
                    typeface = Typeface.create("sans-serif", Typeface.NORMAL);
                    break;
                default:
                    typeface = Typeface.DEFAULT;
                    break;
            }
            // Codes that fall back to the default are cached too, so each is resolved once.
            CACHE.put(font, typeface);
        }
        return typeface;
    }
}
