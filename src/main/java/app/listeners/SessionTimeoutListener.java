package app.listeners;

/**
 * Receives the session timer's callbacks.
 */
public interface SessionTimeoutListener {

    /**
     * The session timed out; requestCode tells which kind of timeout it was.
     */
    void onSessionTimeout(int requestCode);

    /**
     * The session is about to time out.
     */
    void onTimeoutNotified();
}
