package collection;

import androidx.collection.ArrayMap;

/**
 * A map for a handful of entries, kept in arrays rather than a hash table.
 */
public class CompactMap<K, V> extends ArrayMap<K, V> {
}
