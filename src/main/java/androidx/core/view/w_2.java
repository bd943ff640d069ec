package androidx.core.view;

import com.google.android.gms.wearable.DataMap;

/**
 * The data waiting to be sent to the watch (the balance or transactions map the worker sends),
 * under its obfuscated name.
 */
public final class w_2 {

    /** The data for the watch that the next SendDataWorker sends; it starts afresh once sent. */
    public static DataMap a = new DataMap();
}
