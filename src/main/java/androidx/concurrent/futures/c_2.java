package androidx.concurrent.futures;

/**
 * The app's shared string-joining helpers under their obfuscated name.
 */
public final class c_2 {

    /** The three texts joined in order. */
    public static String d(String first, String second, String third) {
        return first + second + third;
    }

    /** The builder's text followed by the throwable. */
    public static String c(Throwable throwable, StringBuilder builder) {
        builder.append(throwable);
        return builder.toString();
    }
}
