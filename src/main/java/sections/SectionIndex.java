package sections;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a sectioned list: each section's header, where it has a title, then its items.
 */
public class SectionIndex {

    /**
     * Where a row is: its section, and its item there (-1 for the section's header).
     */
    public static class Position {
        public final int section;
        public final int item;

        Position(int section, int item) {
            this.section = section;
            this.item = item;
        }
    }

    public final List<Section<?>> sections;
    private final List<Position> positions = new ArrayList<>();

    public SectionIndex(List<Section<?>> sections) {
        this.sections = sections;
        // Built once; later changes to the sections do not update the rows.
        for (int s = 0; s < sections.size(); s++) {
            String title = sections.get(s).getTitle();
            // Null or empty titles get no header row. For example, A with 2 items followed by an
            // untitled section with 1 gives rows (0,-1), (0,0), (0,1), (1,0), a count of 4.
            if (title != null && !title.isEmpty()) {
                positions.add(new Position(s, -1));
            }
            for (int i = 0; i < sections.get(s).getItemCount(); i++) {
                positions.add(new Position(s, i));
            }
        }
    }

    public int getCount() {
        return positions.size();
    }

    public Position positionAt(int row) {
        return positions.get(row);
    }
}
