package text;

/**
 * Text checks shared by the screens.
 */
public final class TextChecks {

    private TextChecks() {
    }

    /**
     * Null and "" both give false; whitespace such as " " gives true.
     */
    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
