package fingerprint;

/**
 * Sent by the fingerprint login page to its host; code and message carry the details of an
 * authentication state change or a file write error.
 */
public final class FingerprintEvent {

    public enum Type {
        AUTHENTICATION_STATE_CHANGED,
        LOGIN_COMPLETE,
        FILE_WRITE_ERROR,
        REFRESH_LOGIN_SCREEN
    }

    public final Type type;
    public final int code;
    public final String message;

    /**
     * Nothing checks that code and message fit the type; every type carries both.
     */
    public FingerprintEvent(Type type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }
}
