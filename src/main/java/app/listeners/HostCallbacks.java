package app.listeners;

/**
 * What a hosting activity tells its fragments about the session.
 */
public interface HostCallbacks {

    /**
     * Called once the controller has set up its views.
     */
    void onControllerReady();

    /**
     * Lets a fragment check that the session is still active before acting on it.
     */
    boolean isSessionActive();
}
