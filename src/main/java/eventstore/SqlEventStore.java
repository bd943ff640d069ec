package eventstore;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Store of analytics events waiting to be sent; it also counts the events dropped before they
 * could be sent, per log source and reason.
 */
public class SqlEventStore {
    /**
     * Encoding of stored payloads that name none.
     */
    public static final Encoding DEFAULT_ENCODING = Encoding.of("proto");

    /**
     * A function run on a database result, e.g. over a cursor.
     */
    public interface DbCall<T, U> {
        U apply(T input);
    }

    /**
     * One key and value of an event's metadata.
     */
    public static final class Metadata {
        public final String key;
        public final String value;

        public Metadata(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Metadata)) {
                return false;
            }
            Metadata other = (Metadata) o;
            // Equal when both key and value match, nulls included; hashCode agrees with this.
            return Objects.equals(key, other.key) && Objects.equals(value, other.value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, value);
        }
    }

    /**
     * Keyed by log source, then by reason; EnumMap keeps reasons in declaration order.
     */
    private final Map<String, Map<LogEventDropped.Reason, Long>> droppedCounts = new HashMap<>();

    /**
     * Adds count dropped events of the log source for the reason.
     */
    public synchronized void recordDroppedEvent(long count, LogEventDropped.Reason reason, String logSource) {
        // Synchronized so the read, insert and sum cannot interleave across threads and lose
        // counts.
        Map<LogEventDropped.Reason, Long> byReason = droppedCounts.get(logSource);
        if (byReason == null) {
            byReason = new EnumMap<>(LogEventDropped.Reason.class);
            droppedCounts.put(logSource, byReason);
        }
        Long current = byReason.get(reason);
        // Adds to any earlier count: recording 3 then 2 for one source and reason leaves 5.
        byReason.put(reason, (current == null ? 0L : current) + count);
    }
}
