package androidx.concurrent.futures;

/**
 * The app's shared string-joining helper under its obfuscated name.
 */
public final class a_2 {

    /** The two texts joined in order. */
    public static String d(String first, String second) {
        return first + second;
    }
}
