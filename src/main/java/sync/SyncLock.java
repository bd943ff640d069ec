package sync;

/**
 * Process-wide lock. The application takes it at start before it clears the Glia init flag, so it
 * waits for any code still holding it.
 */
public final class SyncLock {

    /**
     * Anything holding this delays the application start until it is released.
     */
    public static final Object lock = new Object();

    /**
     * Holds only the shared lock, so it is never instantiated.
     */
    private SyncLock() {
    }
}
