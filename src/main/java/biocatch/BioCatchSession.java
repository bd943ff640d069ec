package biocatch;

import com.biocatch.client.android.sdk.BioCatchClient;
import com.biocatch.client.android.sdk.contract.State;

/**
 * The BioCatch session the login screen started: its ids, and resuming or stopping the client as
 * the user comes back to the screen.
 */
public final class BioCatchSession {
    private static String sessionId;
    private static String vendorId;

    /**
     * Only static members; the class is never instantiated.
     */
    private BioCatchSession() {
    }

    public static void setSessionId(String id) {
        sessionId = id;
    }

    public static void setVendorId(String id) {
        vendorId = id;
    }

    /**
     * Resumes a paused client; a stopped client stays stopped until the login screen starts it.
     */
    public static void startSession() {
        // Only a paused client resumes; a running or stopped client is left as it is.
        if (BioCatchClient.getState() == State.PAUSED) {
            BioCatchClient.resume();
        }
    }

    /**
     * Stops a running client and forgets the session.
     */
    public static void stopSession() {
        // A client that is already stopped is not stopped again.
        if (BioCatchClient.getState() != State.STOPPED) {
            BioCatchClient.stop();
        }
        // The ids are cleared even when the client was already stopped.
        sessionId = null;
        vendorId = null;
    }
}
