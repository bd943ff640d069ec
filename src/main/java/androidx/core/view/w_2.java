package androidx.core.view;

import com.google.android.gms.wearable.DataMap;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data waiting to be sent to the watch (the balance or transactions map the worker sends),
 * under its obfuscated name.
 */
public final class w_2 {

    /** The data for the watch staged for the next request; it starts afresh once sent. */
    public static DataMap a = new DataMap();

    /** The data each queued SendDataWorker request sends, by the request's id. */
    public static final Map<UUID, DataMap> b = new ConcurrentHashMap<>();
}
