/*
 * Keeps at most five entries by recording each put key in a FIFO queue. When the map already holds
 * five entries, put first removes the key at the head of that queue, which is the oldest recorded
 * insertion. The removal goes through remove, which drops the key from both the queue and the map
 * so the two stay in step.
 */
package com.banking.bankinglibrary.utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * HashMap that keeps at most five entries, evicting the oldest inserted key first.
 */
public class OrderedHashMap<T, Y> extends HashMap<T, Y> {
    private static final long serialVersionUID = -5753569144548778589L;
    private final Queue<T> mTaskQueue = new LinkedList<>();
    private int mLimit = 5;

    public OrderedHashMap() {
        super(5);
    }

    @Override
    public final void clear() {
        mTaskQueue.clear();
        super.clear();
    }

    @Override
    public final Y put(T key, Y value) {
        if (mLimit <= size()) {
            removeEntry(mTaskQueue.remove());
        }
        mTaskQueue.add(key);

        return super.put(key, value);
    }

    public void removeEntry(T key) {
        remove(key);
    }

    @Override
    public final Y remove(Object key) {
        mTaskQueue.remove(key);
        return super.remove(key);
    }
}
