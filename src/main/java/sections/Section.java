/*
 * A title and its items; the count and item lookups read straight from the given list, so an index
 * must lie between zero and count minus one.
 */
package sections;

import java.util.List;

/**
 * A titled group of rows in a sectioned list.
 */
public class Section<T> {
    private final String title;
    private final List<T> items;

    public Section(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }
}
