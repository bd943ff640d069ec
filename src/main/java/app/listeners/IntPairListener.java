/*
 * Callback interface with two notifications, each receiving a pair of ints.
 */
package app.listeners;

public interface IntPairListener {

    void onItemMoved(int from, int to);

    void onItemChanged(int index, int count);
}
