package items;

/**
 * One row of a list the bank answers with: its id and the text it shows.
 */
public class ListItem {
    private String id;
    private String label;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        // Returns the label, so views that show items through toString show it.
        return label;
    }
}
