/*
 * Single-method predicate that accepts or rejects one int value.
 */
package app.listeners;

public interface IntFilter {

    boolean accepts(int value);
}
