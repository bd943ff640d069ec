package androidx.core.view;

import com.banking.core.net.Environment;
import com.google.android.gms.wearable.DataMap;

/**
 * The app's merged helpers under their obfuscated name: the environment lookup by name, and the
 * data waiting to be sent to the watch (the balance or transactions map the worker sends).
 */
public final class w_2 {

    /** The data for the watch that the next SendDataWorker sends; it starts afresh once sent. */
    public static DataMap a = new DataMap();

    /**
     * The environment of this name; an unknown name throws IllegalArgumentException.
     */
    public static Environment d(String name) {
        return Environment.valueOf(name);
    }
}
