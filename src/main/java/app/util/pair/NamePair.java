/*
 * Immutable holder of two strings stored exactly as given; toString gives Object's default form,
 * not the values.
 */
package app.util.pair;

public final class NamePair {
    public final String first;
    public final String second;

    public NamePair(String aFirst, String aSecond) throws IllegalArgumentException {
        this.first = aFirst;
        this.second = aSecond;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
