package errors;

/**
 * The app's shared error helper, one for the process (see androidx.activity.o_2.z); it keeps the
 * last error code a screen reported.
 */
public final class ErrorHelper {
    /**
     * Null until a screen sets it; each report replaces the last.
     */
    public String lastErrorCode;
}
