package contexts;

import android.content.Context;

/**
 * Process-wide holder of the application context, set by the application at start, and of the
 * flag that sends network calls to the simulated (demo) responses instead of the bank's server.
 */
public final class AppContextHolder {

    /** The application context; null until the application has started. */
    public static Context context;

    /**
     * True while a demo user is signed in and the simulated responses are loaded; login sets it,
     * logout clears it.
     */
    public static boolean httpSimEnabled;

    /**
     * Holds only static state and is never instantiated.
     */
    private AppContextHolder() {
    }
}
