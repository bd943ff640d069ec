package listeners;

import app.device.NavItem;

/**
 * Told when a tile of the menu grid is tapped.
 */
public interface GridClickListener {
    /**
     * Called with the item of the tile that was tapped.
     */
    void onGridItemClick(NavItem item);
}
