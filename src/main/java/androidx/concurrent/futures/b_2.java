package androidx.concurrent.futures;

/**
 * The app's shared string-joining helper under another obfuscated name.
 */
public final class b_2 {

    /** The two texts joined in order. */
    public static String f(String first, String second) {
        return first + second;
    }
}
